/*
 * Screen with two buttons: one opens the app's store listing through an ACTION_VIEW intent built
 * from the package name, the other starts an email from the extras of the launching intent. Both
 * log an analytics event whether or not an app handled the intent.
 */
package com.ht.commons.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import common.AppUtils;
import common.Logger;

import app.quiz.Ids;
import app.quiz.Layouts;

/**
 * Asks for a rating on the store page, or for feedback by email to EXTRA_EMAIL with EXTRA_SUBJECT
 * and EXTRA_BODY.
 */
public class RateGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.rateGuideActivity);
        findViewById(Ids.rateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app able to open the link, the error is logged and the screen stays
                // open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Logger.error("no store app: " + e.getMessage());
                }
                AppUtils.logEvent("Rate_Guide_Rate_Clicked");
            }
        });
        findViewById(Ids.feedbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getStringExtra gives null for an absent extra, and that value is passed on as it
                // is.
                Intent intent = getIntent();
                AppUtils.sendEmail(RateGuideActivity.this, intent.getStringExtra("EXTRA_EMAIL"),
                        intent.getStringExtra("EXTRA_SUBJECT"), intent.getStringExtra("EXTRA_BODY"));
                AppUtils.logEvent("Rate_Guide_Feedback_Clicked");
            }
        });
    }
}
