/*
 * Hosts the quiz screens in one fragment container, with HomeFragment placed on a fresh start. An
 * intent carrying a category name and question index, on a cold start or through onNewIntent,
 * opens that question in a QuizFragment pushed on the back stack. The first instance in the
 * process also launches a DailyQuizActivity card for a random question one second later, using the
 * extra keys that activity reads. When more than one entry is stacked, back presses clear the
 * whole back stack rather than popping one entry.
 */
package com.galrifen.spell;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ht.commons.v2.BSV2IronSourceActivity;

import common.AdManager;
import common.AppUtils;
import common.Logger;

import app.quiz.HomeFragment;
import app.quiz.Category;
import app.quiz.QuizFragment;
import app.quiz.QuizRepository;
import app.quiz.Question;
import app.quiz.Animators;
import app.quiz.Ids;
import app.quiz.Layouts;

public class MainActivity extends BSV2IronSourceActivity {
    public static String TOKEN = "#2qfxsq352";
    HomeFragment homeFragment;
    static boolean riddlePushPending;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showRiddleFromIntent(intent);
    }

    /**
     * Returns quietly unless the extras hold a non-empty category known to QuizRepository and an
     * index of 0 or more. The index is stored as the category's level before the QuizFragment
     * receives the category.
     */
    void showRiddleFromIntent(Intent intent) {
        if(intent == null) return;
        if(intent.getExtras() == null) return;
        String category = intent.getExtras().getString("daily_riddle_clicked_category", "");
        int riddleIndex = intent.getExtras().getInt("daily_riddle_clicked_riddle_index", -1);
        if(category.length() == 0 || riddleIndex < 0) return;
        Category cate = QuizRepository.getInstance().findCategory(category);
        if(cate == null)
            return;
        cate.setLevel(riddleIndex);
        FragmentManager fm = getFragmentManager();
        // With more than one entry, the null name plus POP_BACK_STACK_INCLUSIVE pops everything,
        // so the new question lands on the root fragment rather than on earlier questions.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        QuizFragment quizFragment = new QuizFragment();
        quizFragment.setCategory(cate);
        FragmentTransaction tran  = fm.beginTransaction();
        tran.setCustomAnimations(Animators.enter, Animators.exit, Animators.pop_enter,
                Animators.pop_exit);

        tran.replace(Ids.fragment_container, quizFragment);
        tran.addToBackStack("Question");
        // commitAllowingStateLoss lets this run after state has been saved, for example when
        // onNewIntent arrives while the activity is stopped. The transaction can then be lost if
        // the activity is recreated.
        tran.commitAllowingStateLoss();
        quizFragment.updateState();
        // The interstitial call waits 1000 ms, and whatever it returns is logged as text under
        // "shown".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.logEvent("Daily_Riddle_Show_Chance", "shown",
                        "" + AdManager.getInstance().showInterstitial("Daily_Riddle_Interstitial", MainActivity.this));
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            FragmentManager fm = getFragmentManager();
            // Uses the same rule as showRiddleFromIntent. With one entry or none, the default
            // handling runs instead, which pops the single entry or finishes. Fragment manager
            // exceptions are logged rather than crashing.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else super.onBackPressed();
        }catch (Exception e) {
            AppUtils.logEvent("onBackPressed error");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.mainActivity);
        // Only a fresh start adds HomeFragment. After recreation the fragment manager restores it,
        // and the homeFragment field stays null.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            tran.replace(Ids.fragment_container, homeFragment);
            tran.commitAllowingStateLoss();
        }
        AppUtils.logEvent("Main_View_Created");
        // riddlePushPending is static, so this block runs only for the first MainActivity of the
        // process. The extras match what DailyQuizActivity.loadRiddleFromIntent reads.
        if(!riddlePushPending) {
            riddlePushPending = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("reminder:", "reminder work start");
                    Intent intent = new Intent(MainActivity.this, DailyQuizActivity.class);
                    Question quiz = QuizRepository.getInstance().pickRandomQuestion();
                    // With no question available, nothing is launched and only the event is
                    // logged.
                    if (quiz == null) {
                        Logger.debug("dailyriddle", "riddle = null");
                        AppUtils.logEvent("No_Riddle_To_Push");
                        return;
                    }
                    intent.putExtra("EXTRA_KEY_RIDDLE", quiz.formatQuestion());
                    intent.putExtra("daily_riddle_clicked_category", quiz.getCategory());
                    intent.putExtra("daily_riddle_clicked_riddle_index", quiz.getIndex());
                    Logger.debug("dailyriddle", "riddle = " + quiz.getPrompt());
                    Logger.debug("dailyriddle", "riddle answer = " + quiz.getAnswer());
                    // A failed startActivity is logged instead of being thrown out of the posted
                    // callback.
                    try {
                        startActivity(intent);
                        AppUtils.logEvent("Daily_Riddle_Pushed");
                    } catch (Exception e) {
                        AppUtils.logEvent("Start_Activity_Failed");
                    }
                }
            }, 1000);
        }
        // Handles the same extras on a cold start, not only through onNewIntent. A recreated
        // activity gets its fragments back from the saved state instead.
        if (savedInstanceState == null) showRiddleFromIntent(getIntent());
    }


}
