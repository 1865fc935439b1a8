/*
 * Shows one question of a category at a time and steps forward or back through the list, storing
 * the position as the category's level so it persists. Two stacked QuestionArea views take part:
 * navigate binds the target question to the hidden one, slides and fades it in, and when the
 * animation ends rebinds the visible one and hides the other again. Forward steps also count
 * toward a rating prompt and may show an interstitial ad. setCategory saves the category's index
 * so that a recreated fragment can restore it.
 */
package app.quiz;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.galrifen.spell.MainActivity;
import com.galrifen.spell.QuestionArea;
import com.ht.commons.rate.RateGuideActivity;

import common.AdManager;
import common.Analytics;
import common.Prefs;
import common.RemoteConfig;

import java.util.List;

public class QuizFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{

    private boolean needsRefresh;
    Category category;
    List questions;
    Question question;
    ImageView backButton, nextButton, prevButton, shareButton;
    QuestionArea currentArea, nextArea;
    
    public void setCategory(Category category){
        this.category = category;
        // indexOf uses equals, which Category does not override, so only the repository's own
        // instance is found; any other gives -1 and nothing is saved.
        int index = QuizRepository.getInstance().getCategories().indexOf(category);
        if(index >=0 && index < QuizRepository.getInstance().getCategories().size()){
            Prefs.getInstance().putInt("cached_fragement_index",index);    
        }
    }
    
    public void updateState() {
        // Flags that a refresh is needed only while no view has been bound yet.
        if (currentArea == null) {
            needsRefresh = true;
        } else {
            needsRefresh = false;
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to the saved position, defaulting to the first category, which also stands in
        // for an index outside the list.
        if(category == null){
            int cachedIndex = Prefs.getInstance().getInt("cached_fragement_index", 0);
            if(cachedIndex >=0 && cachedIndex < QuizRepository.getInstance().getCategories().size()){
                category = (Category) QuizRepository.getInstance().getCategories().get(cachedIndex);
            } else {
                category = (Category) QuizRepository.getInstance().getCategories().get(0);
            }
            // Logs which path was taken, including the raw cached index even when it was out of
            // range.
            Analytics.logEvent("Fragment_Category_Is_Null", "category_index", "" + cachedIndex);
        }else{
            Analytics.logEvent("Fragment_Category_Is_NotNull"); 
        }
        View view = inflater.inflate(Layouts.fragment_quiz, container, false);
        final int level = category.getLevel();
        questions = QuizRepository.getInstance().getQuestions(category.getTitle());
        // An empty category returns the bare layout with no buttons wired up, so currentArea stays
        // null.
        if(questions.size() == 0){
            Analytics.logEvent("Riddle_Size_Is_Zero", "category", "" + category.getTitle());
            return view;
        }
        // The stored level indexes the list directly; navigate and pickRandomQuestion only ever
        // write values inside the list's range.
        question = (Question) questions.get(level);
        currentArea = view.findViewById(Ids.question_area);
        currentArea.bindQuiz(question);
        nextArea = view.findViewById(Ids.question_area_ahead);
        // Both areas start on the same question; nextArea stays hidden until navigate animates it
        // in.
        nextArea.bindQuiz(question);
        nextArea.setVisibility(View.GONE);  

        backButton = view.findViewById(Ids.back_button);
        backButton.setOnClickListener(this);
        nextButton = view.findViewById(Ids.next_button);
        nextButton.setOnClickListener(this);
        prevButton = view.findViewById(Ids.prev_button);
        prevButton.setOnClickListener(this);
        shareButton = view.findViewById(Ids.share_button);
        shareButton.setOnClickListener(this);
        
        // Position 0 dims and disables the previous button; any other position, the last one
        // included, enables both, and next at the last position opens the exit dialog.
        if (level == 0) {
            prevButton.setAlpha(0.4f);
            prevButton.setEnabled(false);
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else if (level == questions.size() - 1) {
            prevButton.setAlpha(1f);
            prevButton.setEnabled(true);
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else {
            prevButton.setAlpha(1f);
            prevButton.setEnabled(true);
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        }
        if(category == null){
            Analytics.logEvent("Debug_mCategory_IS_Null");
        }
        return view;
    }

    enum Direction {NEXT, PREV}
    
    /**
     * Moves one question in the given direction. Next past the last question shows ExitDialog and
     * stops; previous before the first does nothing. horizontalOffset 1 starts the incoming area
     * one width to the right, and -1 one width to the left.
     */
    public void navigate(Direction direction){
        float horizontalOffset = 1;
        int levelAhead = 0;
        int level = category.getLevel();
        if (direction == Direction.NEXT) {
            levelAhead = level + 1;
            if (levelAhead >= questions.size()) {
                Dialog dialog = new ExitDialog(getActivity(), Styles.dialog_theme);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            }
            question = (Question)questions.get(levelAhead);
            // The level is saved before the animation starts, so the getLevel calls in
            // onAnimationEnd read the new position.
            category.setLevel(levelAhead);
            nextArea.bindQuiz(question);
            
            horizontalOffset = 1;
        } else if (direction == Direction.PREV) {
            levelAhead = level - 1;
            if (levelAhead < 0) return;
            category.setLevel(levelAhead);
            question = (Question)questions.get(levelAhead);
            nextArea.bindQuiz(question);
            
            horizontalOffset = -1;
        }
        int ANIMATION_DURATION = 200; 
        // true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Translates x from offset times the area's own width to 0 and leaves y unchanged; for
        // example, offset -1 slides in from the left over 200 ms while alpha goes from 0 to 1.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, horizontalOffset, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(ANIMATION_DURATION);
        AlphaAnimation animAlpha = new AlphaAnimation(0.0f, 1.0f);
        animAlpha.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(animAlpha);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visible area takes the new question only after the slide, and then the
                // overlay is hidden, so the swap is not seen.
                currentArea.bindQuiz(question);
                nextArea.setVisibility(View.GONE);
                // Re-enables the buttons that were disabled when the animation started, using the
                // same rule as onCreateView.
                if(category.getLevel() == 0){
                    prevButton.setAlpha(0.4f);
                    prevButton.setEnabled(false);
                    nextButton.setAlpha(1f);
                    nextButton.setEnabled(true);
                }
                else if(category.getLevel() == (questions.size() - 1)){
                    prevButton.setAlpha(1f);
                    prevButton.setEnabled(true);
                    nextButton.setAlpha(1f);
                    nextButton.setEnabled(true);
                }else{
                    prevButton.setAlpha(1f);
                    prevButton.setEnabled(true);
                    nextButton.setAlpha(1f);
                    nextButton.setEnabled(true);
                }
                // Only forward steps count toward the rating prompt and the ad.
                if (direction == Direction.NEXT) {
                    RateTracker.increaseCount();
                    final boolean rated = RateTracker.hasRated();
                    // Example: with a remote PingCount of 5, the rating screen opens on the fifth
                    // completed forward step unless the user is already marked as rated. markRated
                    // then stops it from reappearing, and returning here skips the ad for this
                    // step.
                    if(!rated && RateTracker.getCount() >= RemoteConfig.getInstance().getInt(-1, "Data", "PingCount")){
                        Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                        intent.putExtra("EXTRA_EMAIL", "feedback@mail.example");
                        intent.putExtra("EXTRA_BODY", "English Spelling Quiz Feedback");
                        intent.putExtra("EXTRA_SUBJECT", "Android " + getString(Strings.app_name));
                        startActivity(intent);
                        Analytics.logEvent("First_Five_Answers_Finished_Rate_Clicked");
                        RateTracker.markRated();
                        return;
                    }
                    int viewCount = Analytics.getEventCount();
                    int lastShownCount =  Prefs.getInstance().getInt("last_interstitial_show_count", 0);
                    int interval  = RemoteConfig.getInstance().getInt(0, "Data", "PopUpNextInterval");
                    // Example: interval 3, last shown at 10 and a current count of 14 gives 4 > 3,
                    // so the ad shows if the NEXT slot is ready.
                    if(viewCount - lastShownCount > interval && AdManager.getInstance().isReady("NEXT")){
                        AdManager.getInstance().show("NEXT", getActivity(), new AdManager.Callback() {
                            @Override
                            public void onShown() {
                                // The count is recorded only once the ad is actually shown, so a
                                // failed show leaves the next step eligible.
                                Prefs.getInstance().putInt("last_interstitial_show_count", Analytics.getEventCount());
                            }                          
                        });
                    }                    
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        nextArea.setVisibility(View.VISIBLE);
        // Puts the incoming area above currentArea while it animates.
        nextArea.bringToFront();
        // Both buttons stay disabled during the 200 ms animation, so a second navigate cannot
        // start before onAnimationEnd restores them.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextArea.startAnimation(animationSet);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id =  v.getId();
        // Back runs the activity's back handling only inside MainActivity; the checks below cannot
        // match the same id.
        if (id == Ids.back_button) {
            if(getActivity() instanceof  MainActivity){
                getActivity().onBackPressed();
                Analytics.logEvent("Quiz_Detail_Back_Clicked");
            }
        }
        if (id == Ids.next_button) {
            navigate(Direction.NEXT);
            Analytics.logEvent("Quiz_Detail_Next_Clicked");
            return;
        }
        // Prev logs before navigating and next logs after; both return, so the later checks are
        // skipped.
        if (id == Ids.prev_button) { 
            Analytics.logEvent("Quiz_Detail_Prev_Clicked");
            navigate(Direction.PREV);
            return;
        }
        if(id == Ids.share_button){
            Analytics.logEvent("Quiz_Share_Button_Clicked");
            
            // Any failure while building or starting the share intent, such as no app handling
            // ACTION_SEND, is caught and only logged.
            try{
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        String.format("%s, try this quiz app: https://play.google.com/store/apps/details?id=%s", question.formatQuestion(), getActivity().getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                startActivity(intent);
            }catch(Exception ex){
                Analytics.logEvent("Error_During_Sharing");
            } 
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
