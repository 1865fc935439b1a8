/*
 * Static reads and writes of two Prefs keys; the switch defaults to true, and a last push time of
 * 0 means none has been stored.
 */
package app.quiz;

import common.Prefs;

/**
 * The daily quiz switch (on until turned off) and the time of the last push.
 */
public final class QuizPrefs {
    public static boolean isDailyQuizEnabled() {
        return Prefs.getInstance().getBoolean("daily_quiz_enabled", true);
    }

    public static void setDailyQuizEnabled(boolean enabled) {
        Prefs.getInstance().putBoolean("daily_quiz_enabled", enabled);
    }

    public static long getLastPushTime() {
        return Prefs.getInstance().getLong("daily_quiz_last_push", 0);
    }

    public static void setLastPushTime(long time) {
        Prefs.getInstance().putLong("daily_quiz_last_push", time);
    }
}
