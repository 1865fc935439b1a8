/*
 * Background job that opens the daily riddle screen as a reminder. A run goes on only if reminders
 * are enabled, the local hour falls in the allowed window, the app is not in the foreground
 * (unless Analytics.isForced() is true), and the configured interval has passed since the stored
 * last-reminder time. It then stores the new time and posts the launch to the main thread, logging
 * an analytics event for each outcome.
 */
package com.galrifen.spell.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import base.common.util.RemoteConfig;
import base.common.util.AppContext;
import base.common.util.Analytics;
import base.common.util.Logger;

import com.galrifen.spell.DailyQuizActivity;
import com.galrifen.spell.Riddle;
import com.galrifen.spell.RiddleManager;
import com.galrifen.spell.ReminderPrefs;

import java.util.Calendar;
import java.util.HashMap;

public class ReminderWork extends Worker {

    public ReminderWork(@NonNull Context context,@NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Disabled reminders end the run with success, so WorkManager does not retry.
        if(!ReminderPrefs.isEnabled()){
            return Result.success();
        }
        Calendar current = Calendar.getInstance();
        int hour = current.get(Calendar.HOUR_OF_DAY);
        // Inclusive hours 8 to 21 allow runs from 08:00 up to 21:59 local time.
        if(hour >= 8 && hour <= 21) {
            if(Analytics.isForced() || !AppContext.isForeground()){
                // The remote value is in minutes and is converted to milliseconds; for example, 30
                // gives 30 * 60 * 1000 = 1,800,000.
                long reminderInterval = RemoteConfig.getInstance().getInt(420, new String[]{"Data", "DailyRiddleInterval"}) * 60 * 1000;
                long lastReminderTime = ReminderPrefs.getLastReminderTime();
                if(System.currentTimeMillis() - lastReminderTime > reminderInterval) {
                    // The time is stored before the launch is posted, so a failed launch or a
                    // missing riddle still starts a new interval.
                    ReminderPrefs.setLastReminderTime(System.currentTimeMillis());
                    // The launch is posted to the main looper rather than run on the worker's
                    // background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("reminder:", "reminder work start");
                            Intent quizIntent = new Intent(AppContext.getContext(), DailyQuizActivity.class);
                            Riddle quiz = RiddleManager.getInstance().getNextRiddle();
                            // With no riddle, no activity starts and only the "No_Riddle_To_Push"
                            // event is logged.
                            if (quiz != null) {
                                quizIntent.putExtra("EXTRA_KEY_RIDDLE", quiz.getRiddle());
                                quizIntent.putExtra("EXTRA_KEY_ANSWER", quiz.getAnswer());
                                quizIntent.putExtra("daily_riddle_clicked_category", quiz.getCategory());
                                quizIntent.putExtra("daily_riddle_clicked_riddle_index", quiz.getIndex());
                                // NEW_TASK is set because the launch uses the application context,
                                // not an activity.
                                quizIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                Logger.log("dailyriddle", "quiz = " + quiz.getDescription());
                                Logger.log("dailyriddle", "quiz answer = " + quiz.getAnswer());
                                // A failure to start the activity is logged as an event and not
                                // rethrown.
                                try {
                                    AppContext.getContext().startActivity(quizIntent);
                                    HashMap args = new HashMap<>();
                                    args.put("os_version", "" + Build.VERSION.SDK_INT);
                                    Analytics.logEvent("Daily_Riddle_Pushed", args);
                                } catch (Exception e) {
                                    Analytics.logEvent("Start_Activity_Failed");
                                }
                            } else {
                                Logger.log("dailyriddle", "quiz = null");
                                Analytics.logEvent("No_Riddle_To_Push");
                            }
                        }
                    });
                }
            }
        }
        // Every path returns success, including skipped runs.
        return Result.success();
    }
}
