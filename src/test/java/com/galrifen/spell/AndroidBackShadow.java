/*
 * Lets back presses in the tests that list this shadow pop fragment screens before the activity
 * closes.
 */
package com.galrifen.spell;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity.onBackPressed only finishes; Android first pops the fragment back stack.
 */
@Implements(Activity.class)
public class AndroidBackShadow extends ShadowActivity {
    @RealObject
    Activity activity;

    @Implementation
    protected void onBackPressed() {
        // False means the back stack was empty, so only then does the activity finish.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }
}
