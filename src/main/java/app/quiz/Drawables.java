/*
 * Drawable IDs from R; the three choice states and two toggle states carry camelCase names over
 * snake_case resources.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Drawables {
    public static final int category_default = R.drawable.category_default;
    public static final int choiceDefault = R.drawable.choice_default;
    public static final int choiceCorrect = R.drawable.choice_correct;
    public static final int choiceWrong = R.drawable.choice_wrong;
    public static final int toggleOn = R.drawable.toggle_on;
    public static final int toggleOff = R.drawable.toggle_off;
}
