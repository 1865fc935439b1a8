/*
 * The app name string ID from R.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Strings {
    public static final int app_name = R.string.app_name;
}
