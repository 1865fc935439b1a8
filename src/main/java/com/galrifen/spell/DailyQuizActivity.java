/*
 * Shows a single quiz question passed in intent extras, as a card with close, disable and
 * view-answer buttons. onCreate wires the views, then loads the launching intent, and onNewIntent
 * reloads from any later intent. The category and question index are kept in fields so the
 * view-answer button can forward them to MainActivity, which opens that question. The disable
 * button asks for confirmation before switching the daily quiz off through QuizPrefs.
 */
package com.galrifen.spell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.AppState;
import common.AppUtils;

import app.quiz.Anims;
import app.quiz.Ids;
import app.quiz.Layouts;
import app.quiz.QuizPrefs;

public class DailyQuizActivity extends Activity {
    private String riddle;
    private int riddleIndex;
    private String category;
    private TextView riddleText;


    /**
     * Closes the screen when the extras are missing, the text or category is empty, or the index
     * is negative, which includes the default -1 when the key is absent. An exception while
     * reading is logged and leaves the screen unchanged.
     */
    void loadRiddleFromIntent(Intent intent) {
        if(intent == null || intent.getExtras() == null) {
            finish();
            AppUtils.logEvent("Daily_Riddle_Activity_Intent_Extra_Null_Finished");
            return;
        }
        try {
            riddle = intent.getExtras().getString("EXTRA_KEY_RIDDLE");
            category = intent.getExtras().getString("daily_riddle_clicked_category", "");
            riddleIndex = intent.getExtras().getInt("daily_riddle_clicked_riddle_index", -1);
            if(TextUtils.isEmpty(riddle) || TextUtils.isEmpty(category) || riddleIndex < 0) {
                finish();
                return;
            }
            // riddleText must already be found by the time this runs, which is why onCreate calls
            // this method last.
            riddleText.setText(riddle);
        } catch (Exception e) {
            AppUtils.logEvent(e.toString());
        }
    }

    /**
     * finish can be reached from the close button, the answer button and both invalid-extras
     * branches. The flag makes every call after the first return at once, so the exit animation
     * runs only once.
     */
    boolean finished;

    @Override
    public void finish() {
        if(finished) return;
        finished = true;
        super.finish();
        overridePendingTransition(0, Anims.exit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadRiddleFromIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26; from that level on, the requested orientation is
        // left alone.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(Anims.enter, 0);
        setContentView(Layouts.dailyQuizActivity);
        riddleText = findViewById(Ids.riddleText);
        riddleText.setTypeface(AppUtils.loadTypeface("fonts/Bitter-Bold.ttf", AppState.getContext()));

        findViewById(Ids.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppUtils.logEvent("Daily_Riddle_Close_Clicked");
            }
        });
        findViewById(Ids.disableButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent("Disable_Clicked");
                AlertDialog.Builder builder = new AlertDialog.Builder(DailyQuizActivity.this);
                builder.setMessage("Are you sure you want to disable Daily Quiz")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.logEvent("Disable_Alert_No_Clicked");
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Only Yes changes the preference; No just logs the click.
                            public void onClick(DialogInterface dialog, int which) {
                                QuizPrefs.setDailyQuizEnabled(false);
                                AppUtils.logEvent("Disable_Alert_Disable_Clicked");
                            }
                        });
                builder.create().show();
            }
        });

        findViewById(Ids.viewAnswerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Daily_Riddle_View_Answer_Clicked");
                // Uses the same two keys that MainActivity.showRiddleFromIntent reads, then
                // finishes this card once the quiz has been started.
                Intent intent = new Intent(DailyQuizActivity.this, MainActivity.class);
                intent.putExtra("daily_riddle_clicked_category", DailyQuizActivity.this.category);
                intent.putExtra("daily_riddle_clicked_riddle_index", DailyQuizActivity.this.riddleIndex);
                startActivity(intent);
                finish();
            }
        });

        loadRiddleFromIntent(getIntent());
    }
}
