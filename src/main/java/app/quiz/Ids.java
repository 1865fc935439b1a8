/*
 * View IDs from the generated R class, gathered so screens look them up through one class.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Ids {
    public static final int fragment_container = R.id.fragment_container;
    public static final int category_list = R.id.category_list;
    public static final int category_icon = R.id.category_icon;
    public static final int settings_button = R.id.settings_button;
    /**
     * close_button and closeButton, like back_button and backButton, are separate resources with
     * separate IDs; use the one the layout declares.
     */
    public static final int close_button = R.id.close_button;
    public static final int question_area = R.id.question_area;
    public static final int question_area_ahead = R.id.question_area_ahead;
    public static final int back_button = R.id.back_button;
    public static final int next_button = R.id.next_button;
    public static final int prev_button = R.id.prev_button;
    public static final int share_button = R.id.share_button;
    public static final int questionText = R.id.questionText;
    /**
     * choiceN and choiceLabelN are numbered 1 to 4 in step.
     */
    public static final int choice1 = R.id.choice1;
    public static final int choice2 = R.id.choice2;
    public static final int choice3 = R.id.choice3;
    public static final int choice4 = R.id.choice4;
    public static final int choiceLabel1 = R.id.choiceLabel1;
    public static final int choiceLabel2 = R.id.choiceLabel2;
    public static final int choiceLabel3 = R.id.choiceLabel3;
    public static final int choiceLabel4 = R.id.choiceLabel4;
    public static final int riddleText = R.id.riddleText;
    public static final int closeButton = R.id.closeButton;
    public static final int disableButton = R.id.disableButton;
    public static final int viewAnswerButton = R.id.viewAnswerButton;
    public static final int backButton = R.id.backButton;
    /**
     * RateGuideActivity looks up rateButton and feedbackButton in its layout.
     */
    public static final int rateButton = R.id.rateButton;
    public static final int feedbackButton = R.id.feedbackButton;
    public static final int privacyButton = R.id.privacyButton;
    public static final int reminderToggle = R.id.reminderToggle;
}
