/*
 * Every overload ends in logEvent(name, params), which writes a debug line under the tag event and
 * adds one to a counter kept in Prefs.
 */
package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs events and counts them. The count is kept in Prefs, so ad pacing survives restarts.
 */
public final class Analytics {
    public static void logEvent(String name) {
        logEvent(name, new HashMap());
    }

    public static void logEvent(String name, String key, String value) {
        Map params = new HashMap();
        params.put(key, value);
        logEvent(name, params);
    }

    public static void logEvent(String name, Map params) {
        Logger.debug("event", name + " " + params);
        // One per event, whatever the params.
        Prefs.getInstance().putInt("event_count", getEventCount() + 1);
    }

    public static int getEventCount() {
        return Prefs.getInstance().getInt("event_count", 0);
    }
}
