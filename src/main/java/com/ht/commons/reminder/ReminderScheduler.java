/*
 * Singleton owning one callback and one repeating alarm; the alarm's broadcast reaches Receiver,
 * which runs whatever callback the singleton holds at that moment.
 */
package com.ht.commons.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.AppState;

/**
 * Wakes the app every hour through a repeating alarm; the callback decides whether to remind.
 */
public final class ReminderScheduler {
    public interface Callback {
        void onRemind();
    }

    private static final ReminderScheduler instance = new ReminderScheduler();
    private Callback callback;

    public static ReminderScheduler getInstance() {
        return instance;
    }

    public ReminderScheduler setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void schedule() {
        Context context = AppState.getContext();
        // Request code 0 and the same intent give the same PendingIntent each call, and
        // FLAG_UPDATE_CURRENT reuses it, so calling schedule again replaces the alarm instead of
        // adding one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, Receiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First firing one hour from now, then hourly; inexact, so the system may shift it, and
        // RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If setCallback has not run in this process yet, the alarm passes with no reminder.
            if (instance.callback != null) {
                instance.callback.onRemind();
            }
        }
    }
}
