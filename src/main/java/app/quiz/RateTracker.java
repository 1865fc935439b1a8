/*
 * Wraps two Prefs keys: a step count that starts at 0 and a rated flag that only markRated sets.
 */
package app.quiz;

import common.Prefs;

/**
 * Counts forward steps through the questions and remembers whether the rating screen was shown.
 */
public final class RateTracker {
    public static void increaseCount() {
        // Reads then writes, so the stored value rises by one per call.
        Prefs.getInstance().putInt("rate_step_count", getCount() + 1);
    }

    public static int getCount() {
        return Prefs.getInstance().getInt("rate_step_count", 0);
    }

    public static boolean hasRated() {
        return Prefs.getInstance().getBoolean("has_rated", false);
    }

    public static void markRated() {
        Prefs.getInstance().putBoolean("has_rated", true);
    }
}
