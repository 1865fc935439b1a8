/*
 * The dialog theme style ID from R.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Styles {
    public static final int dialog_theme = R.style.dialog_theme;
}
