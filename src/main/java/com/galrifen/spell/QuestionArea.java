package com.galrifen.spell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ht.commons.ui.CustomFontTextView;

import common.AppState;
import common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.quiz.Question;
import app.quiz.Drawables;
import app.quiz.Ids;

/**
 * Shows a prompt with exactly four choices. Views and labels are stored by index, choice1 through
 * choice4.
 */
public class QuestionArea extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    Question quiz;
    CustomFontTextView questionText;
    List choiceViews = new ArrayList<>();
    List choiceLabels = new ArrayList<>();

    public QuestionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        questionText = findViewById(Ids.questionText);
        // Clearing keeps the lists at four entries if inflation finishes again. Every index below
        // assumes that size and order.
        choiceViews.clear();
        choiceLabels.clear();
        choiceViews.add(findViewById(Ids.choice1));
        choiceViews.add(findViewById(Ids.choice2));
        choiceViews.add(findViewById(Ids.choice3));
        choiceViews.add(findViewById(Ids.choice4));
        choiceLabels.add(findViewById(Ids.choiceLabel1));
        choiceLabels.add(findViewById(Ids.choiceLabel2));
        choiceLabels.add(findViewById(Ids.choiceLabel3));
        choiceLabels.add(findViewById(Ids.choiceLabel4));
        // The Question must supply at least four choices, and findAnswerIndex must return 0 to 3,
        // or get() throws.
        for(int i = 0; i < 4; i++) {
            final int choiceIndex = i;
            View choiceView = (View)choiceViews.get(i);
            ((TextView)choiceLabels.get(i)).setTypeface(AppUtils.loadTypeface("fonts/GillSans-SemiBold.ttf",
                    AppState.getContext()));
            choiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Correctness is judged by string equality with the answer. A tap before
                    // bindQuiz sets quiz throws a NullPointerException.
                    if (TextUtils.equals((String) quiz.getChoices().get(choiceIndex),
                            quiz.getAnswer())) {
                        view.setBackgroundResource(Drawables.choiceCorrect);
                        AppUtils.logEvent("User_Made_Choice", "is_correct", "true");
                    } else {
                        view.setBackgroundResource(Drawables.choiceWrong);
                        AppUtils.logEvent("User_Made_Choice", "is_correct", "false");
                    }
                    // always reveal the correct answer, hide the other wrong choices
                    ((View)choiceViews.get(quiz.findAnswerIndex())).setBackgroundResource(Drawables.choiceCorrect);
                    // After one pick, all four choices stop taking clicks. Only the picked choice
                    // and the correct one stay visible.
                    for(int j = 0; j < 4; j++) {
                        View choiceView = (View)choiceViews.get(j);
                        choiceView.setClickable(false);
                        if(view != choiceView && j != quiz.findAnswerIndex())
                            choiceView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Restores clickability, the default background and visibility that the previous answer
     * changed. Must be called after inflation.
     */
    public void bindQuiz(Question quiz) {
        this.quiz = quiz;
        questionText.setText(quiz.getPrompt());
        for(int i = 0; i < 4; i++) {
            ((TextView)choiceLabels.get(i)).setText((String)this.quiz.getChoices().get(i));
            View choiceView = (View)choiceViews.get(i);
            choiceView.setClickable(true);
            choiceView.setBackgroundResource(Drawables.choiceDefault);
            choiceView.setVisibility(View.VISIBLE);
        }
    }
}
