/*
 * Drives the shop's setup screens. Questions are typed and added on Questionnaire, listed there
 * and stored through DbHelperFeedback. Options, opened from the intent Questionnaire starts, adds
 * options for one question at a time through DbHelperOptions. Each test starts on a fresh
 * Questionnaire built in @Before and checks both what the list views show and what the database
 * helpers read back. The static type helper is shared with CustomerJobsTest.
 */
package com.brinelio.feedbackgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop's jobs: questions on Questionnaire, their options on Options. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private Questionnaire questionnaire;

    @Before
    public void openQuestionnaire() {
        questionnaire = Robolectric.buildActivity(Questionnaire.class).setup().get();
    }

    /**
     * Sets a field's text and clicks a button, which is how every add is done on these screens.
     */
    static void type(android.app.Activity screen, int field, int button, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
    }

    private void addQuestions(String... questions) {
        for (String question : questions) {
            type(questionnaire, R.id.questionEditText, R.id.addBtn, question);
        }
    }

    private static List<Object> listed(android.app.Activity screen, int list) {
        // Reads the adapter's items rather than the child views, so items scrolled out of view are
        // counted too.
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private Options openOptions() {
        questionnaire.findViewById(R.id.addOptionsBtn).performClick();
        Intent started = shadowOf(questionnaire).getNextStartedActivity();
        return Robolectric.buildActivity(Options.class, started).setup().get();
    }

    private static String shownQuestion(Options options) {
        return ((TextView) options.findViewById(R.id.questionTextView)).getText().toString();
    }

    private List<String> storedOptions(String question) {
        // Options are stored under the question's id, which is found here by its text.
        return new DbHelperOptions(questionnaire).getAllOptions(new DbHelperFeedback(questionnaire).getQidOfQuestion(question));
    }

    @Test
    public void addQuestionStoresClearsAndListsIt_emptyFieldIsRefused() {
        addQuestions("How was the service?");

        // Storing a question clears the input field.
        assertEquals("", ((EditText) questionnaire.findViewById(R.id.questionEditText)).getText().toString());
        assertEquals(Arrays.asList("How was the service?"), listed(questionnaire, R.id.questionListView));
        assertEquals(Arrays.asList("How was the service?"), new DbHelperFeedback(questionnaire).getAllQuestions());

        addQuestions("");
        assertEquals("Write a question!", ShadowToast.getTextOfLatestToast());
        // The empty question is refused with a toast, and the table still holds one row.
        assertEquals(1, new DbHelperFeedback(questionnaire).rowcount());
    }

    @Test
    public void deleteFromTheContextMenuRemovesThePressedQuestion() {
        addQuestions("Food?", "Price?", "Staff?");
        ListView list = questionnaire.findViewById(R.id.questionListView);
        // Runs the main looper's pending work so the ListView lays out its rows; before that,
        // getChildAt(1) would be null.
        shadowOf(Looper.getMainLooper()).idle();

        list.showContextMenuForChild(list.getChildAt(1));
        // Picks the first item of the context menu opened on the pressed row, which deletes
        // Price?, the second of the three questions.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Food?", "Staff?"), listed(questionnaire, R.id.questionListView));
        assertEquals(Arrays.asList("Food?", "Staff?"), new DbHelperFeedback(questionnaire).getAllQuestions());
    }

    @Test
    public void removeAllClearsQuestionsAndOptions() {
        addQuestions("Food?", "Price?");
        type(openOptions(), R.id.optionEditText, R.id.addOptionBtn, "Good");

        questionnaire.findViewById(R.id.removeAllBtn).performClick();

        assertTrue(listed(questionnaire, R.id.questionListView).isEmpty());
        assertEquals(0, new DbHelperFeedback(questionnaire).rowcount());
        // Remove All on Questionnaire also empties the options table, so Good, stored for Food?,
        // is gone too.
        assertEquals(0, new DbHelperOptions(questionnaire).rowcount());
    }

    @Test
    public void addOptionsOpensOptionsOnlyOnceAQuestionIsStored() {
        questionnaire.findViewById(R.id.addOptionsBtn).performClick();
        assertEquals("Add some questions first!", ShadowToast.getTextOfLatestToast());
        // With no question stored, a toast is shown and no activity starts.
        assertNull(shadowOf(questionnaire).getNextStartedActivity());

        addQuestions("Food?");
        questionnaire.findViewById(R.id.addOptionsBtn).performClick();
        assertEquals(Options.class.getName(), shadowOf(questionnaire).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addOptionStoresItForTheShownQuestion_emptyTextIsRefused() {
        addQuestions("Food?", "Price?");
        Options options = openOptions();
        // Options opens on the first stored question.
        assertEquals("Food?", shownQuestion(options));

        type(options, R.id.optionEditText, R.id.addOptionBtn, "Tasty");

        assertEquals("", ((EditText) options.findViewById(R.id.optionEditText)).getText().toString());
        assertEquals(Arrays.asList("Tasty"), listed(options, R.id.optionsListView));
        assertEquals(Arrays.asList("Tasty"), storedOptions("Food?"));
        // An option goes only to the question that is shown, so Price? has none yet.
        assertTrue(storedOptions("Price?").isEmpty());

        type(options, R.id.optionEditText, R.id.addOptionBtn, "");
        assertEquals("Enter some option's text!", ShadowToast.getTextOfLatestToast());
        // The empty option is refused, and the table still holds only Tasty.
        assertEquals(1, new DbHelperOptions(options).rowcount());
    }

    /** Options for two questions: "Tasty" for the first, then Next and "Cheap" for the second. */
    private Options optionsOnTheSecondQuestion() {
        addQuestions("Food?", "Price?");
        Options options = openOptions();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Tasty");
        options.findViewById(R.id.nextBtn).performClick();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Cheap");
        return options;
    }

    @Test
    public void removeAllOptionsKeepsTheOtherQuestionsOptions() {
        Options options = optionsOnTheSecondQuestion();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Dear");

        // Remove All on Options clears only the options of the question that is shown.
        options.findViewById(R.id.removeAllBtn).performClick();

        assertTrue(listed(options, R.id.optionsListView).isEmpty());
        assertTrue(storedOptions("Price?").isEmpty());
        assertEquals(Arrays.asList("Tasty"), storedOptions("Food?"));
    }

    @Test
    public void nextShowsEachQuestionWithItsOptionsThenFinishes() {
        Options options = optionsOnTheSecondQuestion();
        assertEquals("Price?", shownQuestion(options));
        // After Next, the list shows only the new question's options, not Tasty.
        assertEquals(Arrays.asList("Cheap"), listed(options, R.id.optionsListView));

        options.findViewById(R.id.nextBtn).performClick();
        // Next on the last question finishes Options.
        assertTrue(options.isFinishing());
    }
}
