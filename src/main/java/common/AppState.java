/*
 * Static holder set by init: the application context, used by Prefs and others, and a count of
 * started activities kept by lifecycle callbacks.
 */
package common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application context, and whether an activity of the app is in the foreground.
 */
public final class AppState {
    private static Context context;
    private static int startedActivities;

    public static void init(Application application) {
        // Until init runs, getContext gives null.
        context = application;
        startedActivities = 0;
        // Call once: each call registers another callback, and with two, every start and stop
        // would count twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped; above 0 while any activity is between onStart and onStop.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInForeground() {
        return startedActivities > 0;
    }
}
