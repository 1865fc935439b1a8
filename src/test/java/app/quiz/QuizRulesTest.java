/*
 * Robolectric test of the quiz model through the QuizRepository singleton: random answer placement
 * and the text of a Question, title lookup, and how pickRandomQuestion advances category levels.
 */
package app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {
    QuizRepository repository = QuizRepository.getInstance();

    Category category(int index) {
        return (Category) repository.getCategories().get(index);
    }

    @Test
    public void prepareReachesAllFourSlotsAndFindsTheAnswer() {
        Set slots = new HashSet();
        // Over 200 new questions the answer must land in each of the four slots; if every slot
        // were equally likely, missing one would have a chance near 4 × 0.75^200, about 4e-25.
        for (int i = 0; i < 200; i++) {
            Question question = new Question("Plural of mouse?", "mice", "mouses|mices|mousen");
            int slot = question.findAnswerIndex();
            assertEquals("mice", question.getChoices().get(slot));
            assertEquals(4, question.getChoices().size());
            // The three other choices are the parts of the third argument split on |.
            assertTrue(question.getChoices().containsAll(Arrays.asList("mouses", "mices", "mousen")));
            slots.add(slot);
        }
        assertEquals(new HashSet(Arrays.asList(0, 1, 2, 3)), slots);
    }

    @Test
    public void formatQuestionListsTheChoicesInOrder() {
        Question question = new Question("Plural of mouse?", "mice", "mouses|mices|mousen");
        List choices = question.getChoices();
        // Expected form: the question, a newline, the first three choices joined by comma and
        // space, then ", or ", the last choice and a question mark.
        assertEquals("Plural of mouse?\n" + choices.get(0) + ", " + choices.get(1) + ", " + choices.get(2)
                + ", or " + choices.get(3) + "?", question.formatQuestion());
    }

    @Test
    public void findCategoryIgnoresCaseAndMissesUnknownTitles() {
        // Title matching ignores case; an unknown title gives null.
        assertSame(category(8), repository.findCategory("synonyms QUIZ"));
        assertNull(repository.findCategory("Geography Quiz"));
    }

    @Test
    public void pickRandomQuestionAdvancesOnlyCategoriesWithQuestionsLeft() {
        for (int i = 0; i < 12; i++) {
            // Setting each level to the last question index leaves no category with a question
            // left, so the pick gives null.
            category(i).setLevel(repository.getQuestions(category(i).getTitle()).size() - 1);
        }
        assertNull(repository.pickRandomQuestion());

        for (int i = 9; i < 12; i++) {
            category(i).setLevel(1);
        }
        // With categories 9 to 11 at level 1, exactly one of them moves to level 2 and its
        // question at index 2 is returned; the other two stay at 1.
        Question question = repository.pickRandomQuestion();
        Category picked = repository.findCategory(question.getCategory());
        assertEquals(2, picked.getLevel());
        assertEquals(2, question.getIndex());
        assertSame(repository.getQuestions(picked.getTitle()).get(2), question);
        int untouched = 0;
        for (int i = 9; i < 12; i++) {
            untouched += category(i).getLevel() == 1 ? 1 : 0;
        }
        assertEquals(2, untouched);
    }
}
