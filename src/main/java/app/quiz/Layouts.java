/*
 * Layout IDs from R; several Java names differ from the resource names, such as mainActivity for
 * activity_main.
 */
package app.quiz;

import com.galrifen.spell.R;

public final class Layouts {
    public static final int mainActivity = R.layout.activity_main;
    public static final int fragment_home = R.layout.fragment_home;
    public static final int header_home = R.layout.header_home;
    public static final int item_category = R.layout.item_category;
    public static final int fragment_quiz = R.layout.fragment_quiz;
    public static final int dialog_finish = R.layout.dialog_finish;
    public static final int dailyQuizActivity = R.layout.activity_daily_quiz;
    public static final int settingsActivity = R.layout.activity_settings;
    /**
     * Passed to setContentView by RateGuideActivity.
     */
    public static final int rateGuideActivity = R.layout.activity_rate_guide;
}
