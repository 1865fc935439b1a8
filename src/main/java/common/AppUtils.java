/*
 * Static helpers: event logging forwarded to Analytics, a debug-build check, asset font loading
 * and an email intent.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.HashMap;

public final class AppUtils {
    public static void logEvent(String name) {
        Analytics.logEvent(name);
    }

    public static void logEvent(String name, String key, String value) {
        Analytics.logEvent(name, key, value);
    }

    public static void logEventWithParams(String name, HashMap<String, String> params) {
        Analytics.logEvent(name, params);
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isTestMode() {
        // Tests the FLAG_DEBUGGABLE bit of the running app, so AppState.init must have run.
        return (AppState.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Typeface loadTypeface(String path, Context context) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void sendEmail(Context context, String address, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI offers only email apps; address, subject and body
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes an array, so the single address is wrapped.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no email app the failure is only logged.
            Logger.error("no email app: " + e.getMessage());
        }
    }
}
