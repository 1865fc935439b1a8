/*
 * Checks that the running app class is SpellingQuizApplication, that the repository holds twelve
 * categories each with at least five questions, and that MainActivity's grid shows them.
 */
package com.galrifen.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quiz.Category;
import app.quiz.Ids;
import app.quiz.QuizRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: Robolectric creates SpellingQuizApplication as Android does, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndShowsHomeGrid() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpellingQuizApplication);
        List categories = QuizRepository.getInstance().getCategories();
        assertEquals(12, categories.size());
        for (Object category : categories) {
            List questions = QuizRepository.getInstance().getQuestions(((Category) category).getTitle());
            // The category title is the failure message, naming the category whose questions are
            // missing.
            assertNotNull(((Category) category).getTitle(), questions);
            assertTrue(questions.size() >= 5);
        }

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(Ids.category_list);
        // Thirteen items: the header at position 0, of view type 0, which holds the settings
        // button, then one tile per category.
        assertEquals(13, grid.getAdapter().getItemCount());
        assertNotNull(grid.findViewById(Ids.settings_button));
        assertEquals(0, grid.getAdapter().getItemViewType(0));
        View firstTile = grid.getLayoutManager().findViewByPosition(1);
        assertNotNull(firstTile.findViewById(Ids.category_icon));
    }
}
