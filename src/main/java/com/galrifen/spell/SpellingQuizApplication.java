/*
 * Sets up the application process: onCreate initializes the base application, creates the question
 * repository early, and registers itself as the reminder callback before scheduling. Each onRemind
 * must pass several gates. The preference must be on and the local hour must be 8 to 21. The app
 * must be in the background unless test mode is on, and the interval must have passed since the
 * last push. It then saves the time and, on the main thread, starts DailyQuizActivity in a new
 * task with a random question.
 */
package com.galrifen.spell;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ht.commons.reminder.ReminderScheduler;

import common.AppState;
import common.AppUtils;
import common.Logger;
import common.RemoteConfig;

import base.BaseApplication;

import java.util.Calendar;
import java.util.HashMap;

import app.quiz.QuizRepository;
import app.quiz.Question;
import app.quiz.QuizPrefs;

public class SpellingQuizApplication extends BaseApplication implements ReminderScheduler.Callback {
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        QuizRepository.getInstance();
        ReminderScheduler.getInstance().setCallback(this).schedule();
    }

    @Override
    public void onRemind() {
        if(QuizPrefs.isDailyQuizEnabled() == false) return;
        // pushes are only sent between 8:00 and 21:59
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if(hour < 8 || hour > 21) {
            return;
        }
        if(!AppUtils.isTestMode() && AppState.isInForeground())
            return;
        long now = System.currentTimeMillis();
        long last = QuizPrefs.getLastPushTime();
        // Remote config supplies minutes. With 420, the 60 * 7 passed in, the interval is 420 * 60
        // * 1000 = 25,200,000 ms, i.e. seven hours.
        long interval = RemoteConfig.getInstance().getInt(60 * 7, "Data",
                "DailyRiddleInterval") * 60 * 1000;
        if(now - last <= interval) {
            return;
        }
        // The time is saved before launching, so a push that finds no question or fails to start
        // still counts toward the interval.
        QuizPrefs.setLastPushTime(System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("reminder:","reminder work start");
                Intent intent = new Intent(AppState.getContext(), DailyQuizActivity.class);
                Question quiz = QuizRepository.getInstance().pickRandomQuestion();
                if (quiz == null) {
                    Logger.debug("dailyriddle", "quiz = null");
                    AppUtils.logEvent("No_Riddle_To_Push");
                    return;
                }
                intent.putExtra("EXTRA_KEY_RIDDLE", quiz.formatQuestion());
                intent.putExtra("EXTRA_KEY_ANSWER", quiz.getAnswer());
                intent.putExtra("daily_riddle_clicked_category", quiz.getCategory());
                intent.putExtra("daily_riddle_clicked_riddle_index", quiz.getIndex());
                // FLAG_ACTIVITY_NEW_TASK is required because the launch comes from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logger.debug("dailyriddle", "quiz = " + quiz.getPrompt());
                Logger.debug("dailyriddle", "quiz answer = " + quiz.getAnswer());
                try {
                    AppState.getContext().startActivity(intent);
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("os_version", Build.VERSION.SDK_INT + "");
                    AppUtils.logEventWithParams("Daily_Riddle_Pushed", properties);
                } catch (Exception e) {
                    AppUtils.logEvent("Start_Activity_Failed");
                }
            }
        });

    }
}
