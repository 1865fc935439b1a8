/*
 * Animator resource IDs taken from the generated R class, so app.quiz code uses them without
 * importing it.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Animators {
    public static final int enter = R.animator.enter;
    public static final int exit = R.animator.exit;
    public static final int pop_enter = R.animator.pop_enter;
    public static final int pop_exit = R.animator.pop_exit;
}
