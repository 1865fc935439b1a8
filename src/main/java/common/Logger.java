/*
 * Thin wrappers over android.util.Log; debug takes a tag, error always uses one fixed tag.
 */
package common;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String message) {
        Log.e("SpellingQuiz", message);
    }
}
