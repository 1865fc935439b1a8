/*
 * Drives the settings screen, the rate guide, DailyQuizActivity, the hourly reminder alarm and
 * MainActivity's launch push through Robolectric, reading results from started intents, dialogs,
 * view backgrounds, QuizPrefs and AdManager log lines. Pushes are built with pushIntent and
 * checked with assertPushOf, which expects the question at the category's saved level. The
 * hour-dependent gates are steered by moving the JVM default time zone with setLocalHour, and
 * tearDown puts the zone back. Delayed work runs only when the main looper is advanced, so every
 * check on a push or an interstitial comes after idle or idleFor.
 */
package com.galrifen.spell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.quiz.Ids;
import app.quiz.Question;
import app.quiz.QuizPrefs;
import app.quiz.QuizRepository;

import com.ht.commons.rate.RateGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Settings, the rate guide, the daily quiz, its reminders and the launch-time push.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyQuizAndSettingsTest {
    /**
     * Captured when each test instance is built, before any test moves the default zone, so
     * tearDown can restore it for later tests in the same JVM.
     */
    final TimeZone zone = TimeZone.getDefault();
    Application app;

    @Before
    public void setUp() {
        // Static, so it carries over between tests; it is set here and cleared only by the
        // launch-push test, which expects MainActivity to push the quiz.
        MainActivity.riddlePushPending = true;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local hour is the one given. */
    static void setLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset comes from the current UTC hour: for hour 14 at 20 UTC, (14 - 20 + 36) % 24 -
        // 12 = -6, and %+03d formats it as GMT-06:00; the +36 keeps the dividend positive, so the
        // offset stays in -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (hour - utcHour + 36) % 24 - 12)));
    }

    static void idle() {
        // Advances the main looper clock by one second, running posts delayed up to then, such as
        // the launch push and the interstitial after a riddle opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Intent nextStarted() {
        // Pops the next intent the application started, or gives null when nothing new was
        // started, which is how the tests assert that no push happened.
        return shadowOf(app).getNextStartedActivity();
    }

    static Intent pushIntent(String category, int index) {
        // Carries the extras a daily-quiz push uses: the riddle text, the category title and the
        // question index; tests pass an empty title or a negative index to build bad pushes.
        return new Intent(RuntimeEnvironment.getApplication(), DailyQuizActivity.class)
                .putExtra("EXTRA_KEY_RIDDLE", "Which is right?")
                .putExtra("daily_riddle_clicked_category", category)
                .putExtra("daily_riddle_clicked_riddle_index", index);
    }

    static void assertPushOf(Intent pushed) {
        assertEquals(DailyQuizActivity.class.getName(), pushed.getComponent().getClassName());
        String category = pushed.getStringExtra("daily_riddle_clicked_category");
        int index = pushed.getIntExtra("daily_riddle_clicked_riddle_index", -1);
        // The push must pick the question at the category's saved level and carry that question's
        // formatted text.
        assertEquals(index, QuizRepository.getInstance().findCategory(category).getLevel());
        Question question = (Question) QuizRepository.getInstance().getQuestions(category).get(index);
        assertEquals(question.formatQuestion(), pushed.getStringExtra("EXTRA_KEY_RIDDLE"));
    }

    @Test
    public void settingsButtonsAndReminderToggle() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View toggle = settings.findViewById(Ids.reminderToggle);
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // The click turns the stored preference off and swaps the drawable; the fresh
        // SettingsActivity on the next lines shows that the off state is read back from QuizPrefs.
        toggle.performClick();
        assertFalse(QuizPrefs.isDailyQuizEnabled());
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle = Robolectric.setupActivity(SettingsActivity.class).findViewById(Ids.reminderToggle);
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());

        settings.findViewById(Ids.rateButton).performClick();
        // nextStarted pops intents in start order, so each check reads the intent started by the
        // click just before it.
        Intent rate = nextStarted();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("feedback@apps.example", rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals("English Spelling Quiz Feedback", rate.getStringExtra("EXTRA_BODY"));
        assertEquals("Android English Spelling Quiz", rate.getStringExtra("EXTRA_SUBJECT"));

        settings.findViewById(Ids.feedbackButton).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("English Spelling Quiz Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("--Android Quiz", mail.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(Ids.privacyButton).performClick();
        assertEquals(BuildConfig.PP_URL, nextStarted().getDataString());

        settings.findViewById(Ids.backButton).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateGuideOpensStorePageAndMailsFeedback() {
        Intent intent = new Intent(app, RateGuideActivity.class).putExtra("EXTRA_EMAIL", "to@mail.example")
                .putExtra("EXTRA_SUBJECT", "Subject").putExtra("EXTRA_BODY", "Body");
        RateGuideActivity rate = Robolectric.buildActivity(RateGuideActivity.class, intent).setup().get();
        rate.findViewById(Ids.rateButton).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galrifen.spellingquiz", store.getDataString());

        rate.findViewById(Ids.feedbackButton).performClick();
        Intent mail = nextStarted();
        assertArrayEquals(new String[]{"to@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dailyQuizShowsQuestionClosesAndAsksBeforeDisabling() {
        DailyQuizActivity quiz = Robolectric.buildActivity(DailyQuizActivity.class, pushIntent("Plural Quiz", 2)).setup().get();
        assertEquals("Which is right?", ((TextView) quiz.findViewById(Ids.riddleText)).getText().toString());
        assertFalse(quiz.isFinishing());

        quiz.findViewById(Ids.disableButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons pass their click on through a handler message, so the looper must
        // run before the listener's effect shows in QuizPrefs; the negative button leaves the quiz
        // enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(QuizPrefs.isDailyQuizEnabled());
        quiz.findViewById(Ids.disableButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(QuizPrefs.isDailyQuizEnabled());

        quiz.findViewById(Ids.closeButton).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(R.anim.exit, shadowOf(quiz).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void dailyQuizFinishesOnBadIntents() {
        // Three malformed pushes: no extras, an empty category title and index -1; each must
        // finish the activity during setup.
        Intent[] bad = {new Intent(app, DailyQuizActivity.class), pushIntent("", 1), pushIntent("Plural Quiz", -1)};
        for (Intent intent : bad) {
            assertTrue(Robolectric.buildActivity(DailyQuizActivity.class, intent).setup().get().isFinishing());
        }
    }

    @Test
    public void viewAnswerOpensThatQuestionInMainThenTriesAnInterstitial() {
        DailyQuizActivity quiz = Robolectric.buildActivity(DailyQuizActivity.class, pushIntent("Antonym Quiz", 3)).setup().get();
        // View answer finishes the quiz and starts MainActivity; launching MainActivity with that
        // intent below shows question 3 of the category.
        quiz.findViewById(Ids.viewAnswerButton).performClick();
        assertTrue(quiz.isFinishing());
        Intent open = nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Cleared so that the first AdManager line read below belongs to this MainActivity.
        ShadowLog.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        List antonyms = QuizRepository.getInstance().getQuestions("Antonym Quiz");
        TextView prompt = main.get().findViewById(Ids.questionText);
        assertEquals(((Question) antonyms.get(3)).getPrompt(), prompt.getText().toString());
        // The question shows at setup, but the interstitial waits for a delayed post, so no
        // AdManager line exists until idle runs.
        assertTrue(ShadowLog.getLogsForTag("AdManager").isEmpty());
        idle();
        assertEquals("interstitial shown: Daily_Riddle_Interstitial", ShadowLog.getLogsForTag("AdManager").get(0).msg);

        open = pushIntent("Plural Quiz", 1).setClass(app, MainActivity.class);
        // A push that reaches the running MainActivity through onNewIntent switches the page to
        // the new question once the looper runs.
        main.newIntent(open);
        shadowOf(Looper.getMainLooper()).idle();
        prompt = main.get().findViewById(Ids.questionText);
        assertEquals(((Question) QuizRepository.getInstance().getQuestions("Plural Quiz").get(1)).getPrompt(),
                prompt.getText().toString());
    }

    @Test
    public void recreatedMainKeepsTheRiddleWithoutAnotherInterstitial() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                pushIntent("Antonym Quiz", 3).setClass(app, MainActivity.class)).setup();
        idle();
        ShadowLog.clear();
        main.recreate();
        idle();
        // After recreation, the restored quiz fragment is the only back stack entry, so the riddle
        // is not added a second time, and no second interstitial is logged.
        assertEquals(1, main.get().getFragmentManager().getBackStackEntryCount());
        assertTrue(ShadowLog.getLogsForTag("AdManager").isEmpty());
    }

    @Test
    public void startScheduledAlarmWhoseBroadcastPushesTheDailyQuiz() throws Exception {
        setLocalHour(14);
        // The alarm is already scheduled when the application starts, so the test only reads it;
        // hour 14 lies inside the hours in which onRemind may push.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // Sending the PendingIntent delivers the broadcast, whose work runs on the main looper,
        // hence the idle before the started intent is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pushed = nextStarted();
        assertPushOf(pushed);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, pushed.getFlags());
        assertEquals(((Question) QuizRepository.getInstance().getQuestions(pushed.getStringExtra("daily_riddle_clicked_category"))
                .get(pushed.getIntExtra("daily_riddle_clicked_riddle_index", -1))).getAnswer(), pushed.getStringExtra("EXTRA_KEY_ANSWER"));
        // The push stamps the last push time, which the gap check in onRemindGates reads.
        assertTrue(QuizPrefs.getLastPushTime() > 0);
    }

    @Test
    public void onRemindGates() {
        SpellingQuizApplication quizApp = (SpellingQuizApplication) app;
        setLocalHour(14);
        QuizPrefs.setDailyQuizEnabled(false);
        // With the reminder turned off, no push starts, even at an allowed hour.
        quizApp.onRemind();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        QuizPrefs.setDailyQuizEnabled(true);

        // Hours 3 and 22 both fall outside the hours in which a push may start.
        setLocalHour(3);
        quizApp.onRemind();
        setLocalHour(22);
        quizApp.onRemind();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        setLocalHour(14);

        // An activity in the foreground blocks the push; pause and stop move the app back to the
        // background for the checks that follow.
        ActivityController<SettingsActivity> foreground = Robolectric.buildActivity(SettingsActivity.class).setup();
        quizApp.onRemind();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        foreground.pause().stop();

        // The minimum gap since the last push lies between these two values: a push 419 minutes
        // ago is refused, and one 421 minutes ago lets a new push through.
        QuizPrefs.setLastPushTime(System.currentTimeMillis() - 419 * 60 * 1000L);
        quizApp.onRemind();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        QuizPrefs.setLastPushTime(System.currentTimeMillis() - 421 * 60 * 1000L);
        quizApp.onRemind();
        shadowOf(Looper.getMainLooper()).idle();
        assertPushOf(nextStarted());
    }

    @Test
    public void firstMainActivityPushesTheDailyQuizASecondLater() {
        MainActivity.riddlePushPending = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Nothing is pushed during setup; the push comes only after the looper advances one
        // second.
        assertNull(nextStarted());
        idle();
        assertPushOf(nextStarted());

        // A second MainActivity start adds no push, and the first activity is still not finishing.
        Robolectric.setupActivity(MainActivity.class);
        idle();
        assertNull(nextStarted());
        assertFalse(main.isFinishing());
    }
}
