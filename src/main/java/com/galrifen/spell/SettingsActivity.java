/*
 * A settings screen with back, rate, feedback e-mail and privacy-page buttons, plus a daily quiz
 * toggle. The toggle flips the flag stored in QuizPrefs and then redraws its icon from that stored
 * value, so the icon follows the preference and not a local copy. onCreate runs the same redraw
 * once to show the starting state.
 */
package com.galrifen.spell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ht.commons.rate.RateGuideActivity;

import common.AppUtils;

import app.quiz.QuizPrefs;
import app.quiz.Drawables;
import app.quiz.Ids;
import app.quiz.Layouts;
import app.quiz.Strings;

public class SettingsActivity extends Activity {
    private ImageView reminderToggle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.settingsActivity);
        findViewById(Ids.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent("Settings_Back_Pressed");
                finish();
            }
        });
        findViewById(Ids.rateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, RateGuideActivity.class);
                intent.putExtra("EXTRA_EMAIL", "feedback@apps.example");
                intent.putExtra("EXTRA_BOD"+"Y", "English Spelling Quiz Feedback");
                intent.putExtra("EXTRA_SUBJECT", "Android " + getString(Strings.app_name));
                startActivity(intent);
                AppUtils.logEvent("Settings_Rate_Clicked");
            }
        });
        findViewById(Ids.feedbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent("Settings_Feedback_Clicked");
                AppUtils.sendEmail(SettingsActivity.this, "feedback@apps.example",
                        "English Spelling Quiz Feedback",
                        "--Android Quiz");
            }
        });
        findViewById(Ids.privacyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app can handle the VIEW intent, startActivity throws, the stack trace is
                // printed and the click is not logged.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(BuildConfig.PP_URL));
                    startActivity(intent);
                    AppUtils.logEvent("Settings_Privacy_Clicked");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        reminderToggle = findViewById(Ids.reminderToggle);
        reminderToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value and writes its negation; updateToggleIcon then reads the
                // stored value again.
                QuizPrefs.setDailyQuizEnabled(!QuizPrefs.isDailyQuizEnabled());
                updateToggleIcon();
            }
        });
        updateToggleIcon();
    }


    /**
     * Uses reminderToggle, so it must run only after onCreate has found that view.
     */
    void updateToggleIcon() {
        reminderToggle.setBackgroundResource(
                QuizPrefs.isDailyQuizEnabled() ? Drawables.toggleOn : Drawables.toggleOff);
    }

}
