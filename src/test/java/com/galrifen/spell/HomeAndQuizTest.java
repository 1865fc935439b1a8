/*
 * Tests the home grid and the quiz screen by clicking real views in a MainActivity built fresh for
 * each test, then checking texts, drawables, alphas, Prefs values, Analytics counts and started
 * intents. The tall w320dp-h2000dp screen lets the grid lay out its header and all twelve tiles,
 * so findViewByPosition finds each of them, and AndroidBackShadow makes a back press pop the quiz
 * fragment. Category indexes are positions in QuizRepository's list, and each tile sits one place
 * later because the header takes position 0. Remote config values reach the code through a
 * temporary file that is fetched like the remote document.
 */
package com.galrifen.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.Category;
import app.quiz.Ids;
import app.quiz.Question;
import app.quiz.QuizRepository;
import app.quiz.RateTracker;

import com.ht.commons.rate.RateGuideActivity;

import common.Analytics;
import common.Prefs;
import common.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home grid and QuizFragment, driven through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h2000dp", shadows = AndroidBackShadow.class)
public class HomeAndQuizTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // Set before MainActivity starts; DailyQuizAndSettingsTest clears it only when it wants
        // MainActivity to push the daily quiz.
        MainActivity.riddlePushPending = true;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        // remoteConfig sets this property, and clearing it keeps the temporary file's URI from
        // reaching later tests.
        System.clearProperty("remote.conf.url");
    }

    static Category category(int index) {
        return (Category) QuizRepository.getInstance().getCategories().get(index);
    }

    static List questions(int index) {
        return QuizRepository.getInstance().getQuestions(category(index).getTitle());
    }

    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    RecyclerView grid() {
        return activity.findViewById(Ids.category_list);
    }

    View openCategory(int index) {
        // Grid position index + 1 skips the header; idle runs the fragment transaction the click
        // starts, so question_area exists on return.
        grid().getLayoutManager().findViewByPosition(index + 1).findViewById(Ids.category_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(Ids.question_area);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // One second lets delayed work started by the click, such as the slide between questions,
        // finish before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Serves the remote config from a file through the real fetch. */
    static void remoteConfig(String json) throws Exception {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(json);
        writer.close();
        // RemoteConfig reads the document's address from this property, so a file URI serves the
        // JSON through the same fetch path as a download.
        System.setProperty("remote.conf.url", file.toURI().toString());
        RemoteConfig.getInstance().fetch();
    }

    @Test
    public void homeShowsHeaderAndTwelveTilesAndOpensSettings() {
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        // The header spans two columns and each tile spans one.
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        for (int i = 1; i <= 12; i++) {
            View icon = layout.findViewByPosition(i).findViewById(Ids.category_icon);
            // Tile i (1..12) must show the drawable category_i, looked up by name.
            int expected = activity.getResources().getIdentifier("category_" + i, "drawable", activity.getPackageName());
            assertEquals(expected, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
        }
        activity.findViewById(Ids.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tileOpensQuizAtSavedLevelWithFourChoices() {
        // Level 3 saved on the category makes the quiz open at questions(2).get(3).
        category(2).setLevel(3);
        View home = grid();
        View area = openCategory(2);
        // Opening a quiz fades the grid out and detaches it from the window.
        assertEquals(0f, home.getAlpha(), 0.001f);
        assertFalse(home.isAttachedToWindow());

        Question question = (Question) questions(2).get(3);
        assertEquals(question.getPrompt(), text(area, Ids.questionText));
        int[] labels = {Ids.choiceLabel1, Ids.choiceLabel2, Ids.choiceLabel3, Ids.choiceLabel4};
        int answers = 0;
        for (int i = 0; i < 4; i++) {
            assertEquals(question.getChoices().get(i), text(area, labels[i]));
            // Exactly one of the four labels may equal the answer.
            if (text(area, labels[i]).equals(question.getAnswer())) answers++;
        }
        assertEquals(1, answers);
    }

    @Test
    public void choosingMarksRightAndWrongAndLocksChoices() {
        View area = openCategory(0);
        Question question = (Question) questions(0).get(0);
        int[] choices = {Ids.choice1, Ids.choice2, Ids.choice3, Ids.choice4};
        int answer = question.findAnswerIndex();
        // The wrong pick always differs from the answer: with the answer at 2, wrong is (2 + 1) %
        // 4 = 3.
        int wrong = (answer + 1) % 4;
        area.findViewById(choices[wrong]).performClick();
        // One pick locks all four choices, marks the right one and the wrong pick, and hides the
        // other two.
        for (int i = 0; i < 4; i++) {
            View choice = area.findViewById(choices[i]);
            assertFalse(choice.isClickable());
            if (i == answer) {
                assertEquals(R.drawable.choice_correct, backgroundOf(choice));
            } else if (i == wrong) {
                assertEquals(R.drawable.choice_wrong, backgroundOf(choice));
            } else {
                assertEquals(View.INVISIBLE, choice.getVisibility());
            }
        }

        // Next then Prev brings question 0 back with its choices reset, so the correct pick below
        // is checked on a fresh page.
        click(Ids.next_button);
        click(Ids.prev_button);
        answer = question.findAnswerIndex();
        area.findViewById(choices[answer]).performClick();
        assertEquals(R.drawable.choice_correct, backgroundOf(area.findViewById(choices[answer])));
        assertEquals(View.INVISIBLE, area.findViewById(choices[(answer + 1) % 4]).getVisibility());
    }

    @Test
    public void nextPrevSaveLevelAndEndDialogClosesToHome() {
        // Marked as rated first, so the rate guide cannot open during the many Next clicks below.
        RateTracker.markRated();
        View area = openCategory(4);
        View prev = activity.findViewById(Ids.prev_button);
        assertFalse(prev.isEnabled());
        assertEquals(0.4f, prev.getAlpha(), 0.001f);

        click(Ids.next_button);
        // Each Next or Prev stores the new level on the category at once.
        assertEquals(1, category(4).getLevel());
        assertEquals(((Question) questions(4).get(1)).getPrompt(), text(area, Ids.questionText));
        assertTrue(prev.isEnabled());
        click(Ids.prev_button);
        assertEquals(0, category(4).getLevel());
        assertFalse(prev.isEnabled());

        click(Ids.next_button);
        // With AndroidBackShadow this pops the quiz fragment back to the grid; reopening the tile
        // resumes at the saved level 1.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        area = openCategory(4);
        assertEquals(((Question) questions(4).get(1)).getPrompt(), text(area, Ids.questionText));

        int last = questions(4).size() - 1;
        while (category(4).getLevel() < last) {
            click(Ids.next_button);
        }
        // Next on the last question keeps the level and opens the end dialog, whose close button
        // returns to the grid.
        click(Ids.next_button);
        assertEquals(last, category(4).getLevel());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(Ids.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(activity.findViewById(Ids.category_list));
        assertNull(activity.findViewById(Ids.question_area));
    }

    @Test
    public void categoryWithoutQuestionsOpensWithoutCrashing() {
        List questions = questions(11);
        List saved = new ArrayList(questions);
        // The test empties the category by clearing the list getQuestions returns, then restores
        // it in finally for the tests that follow.
        questions.clear();
        try {
            assertNotNull(openCategory(11));
        } finally {
            questions.addAll(saved);
        }
    }

    @Test
    public void recreatedQuizFallsBackToTheFirstCategoryOnABadSavedIndex() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        openCategory(5);
        // An index past the end of the category list, saved under the key as spelled, makes the
        // recreated quiz fall back to category 0 at its saved level.
        Prefs.getInstance().putInt("cached_fragement_index", 99);
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View area = main.get().findViewById(Ids.question_area);
        assertEquals(((Question) questions(0).get(category(0).getLevel())).getPrompt(), text(area, Ids.questionText));
    }

    @Test
    public void shareSendsQuestionWithStoreLink() {
        openCategory(8);
        click(Ids.share_button);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the formatted question, a comma and a space, then the store link.
        assertTrue(text.startsWith(((Question) questions(8).get(0)).formatQuestion() + ", "));
        assertTrue(text.endsWith("details?id=com.galrifen.spellingquiz"));
    }

    @Test
    public void backButtonReturnsToHome() {
        openCategory(1);
        click(Ids.back_button);
        assertNull(activity.findViewById(Ids.question_area));
        assertNotNull(activity.findViewById(Ids.category_list));
    }

    @Test
    public void rateGuideOpensAtPingCountThenAdsArePaced() throws Exception {
        // PingCount 2 makes the second Next open the rate guide; the first Next shows an
        // interstitial, which stamps the current Analytics event count as the last show.
        remoteConfig("{\"Data\": {\"PingCount\": 2, \"PopUpNextInterval\": 3}}");
        openCategory(9);
        click(Ids.next_button);
        assertFalse(RateTracker.hasRated());
        assertEquals(Analytics.getEventCount(), Prefs.getInstance().getInt("last_interstitial_show_count", 0));
        click(Ids.next_button);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateGuideActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("feedback@mail.example", intent.getStringExtra("EXTRA_EMAIL"));
        assertEquals("English Spelling Quiz Feedback", intent.getStringExtra("EXTRA_BODY"));
        assertEquals("Android English Spelling Quiz", intent.getStringExtra("EXTRA_SUBJECT"));
        // Opening the guide marks the app as rated.
        assertTrue(RateTracker.hasRated());
    }

    @Test
    public void interstitialNeedsMoreThanTheIntervalOfEvents() throws Exception {
        // PingCount 100 keeps the rate guide out of the way; with PopUpNextInterval 3 the gap must
        // be more than 3 events.
        remoteConfig("{\"Data\": {\"PingCount\": 100, \"PopUpNextInterval\": 3}}");
        openCategory(10);
        // the Next click logs one event before the slide ends and the rule is checked
        int atCheck = Analytics.getEventCount() + 1;
        // A gap of exactly 3 events at the check shows no interstitial, so the stored count stays
        // at atCheck - 3.
        Prefs.getInstance().putInt("last_interstitial_show_count", atCheck - 3);
        click(Ids.next_button);
        assertEquals(atCheck - 3, Prefs.getInstance().getInt("last_interstitial_show_count", 0));

        atCheck = Analytics.getEventCount() + 1;
        // A gap of 4 is more than the interval, so the interstitial shows and the stored count
        // becomes atCheck.
        Prefs.getInstance().putInt("last_interstitial_show_count", atCheck - 4);
        click(Ids.next_button);
        assertEquals(atCheck, Prefs.getInstance().getInt("last_interstitial_show_count", 0));
    }
}
