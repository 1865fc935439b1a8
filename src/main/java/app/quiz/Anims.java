/*
 * View animation resource IDs copied from R.anim.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Anims {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
}
