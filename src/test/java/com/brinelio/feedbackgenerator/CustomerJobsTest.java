/*
 * Drives the customer's path through the screens. A profile is submitted on ProfileEntry, and the
 * intent it starts opens FeedbackActivity. Each question is answered by clicking a radio option
 * and Next, and the intent that starts opens FeedbackDone, which appends a line to feedbacks.csv
 * in external storage. Each screen is built from the intent the previous one started, as the host
 * would. Before each test the shop's screens store the same two questions with two options each.
 * The tests then read back the profile table, the stored answers and the CSV file.
 */
package com.brinelio.feedbackgenerator;

import static com.brinelio.feedbackgenerator.ShopJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The customer's jobs: profile, answers, CSV line. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /**
     * The first line of feedbacks.csv, which the tests expect written once however many records
     * follow.
     */
    private static final String HEADER = "Name,Email,Address,Mobile,Suggestions";

    /** The shop's screens store two questions, each with two options. */
    @Before
    public void storeQuestionnaire() {
        // Stores the questionnaire through the screens rather than the database helpers, so the
        // ids and order are those that real use produces.
        Questionnaire questionnaire = Robolectric.buildActivity(Questionnaire.class).setup().get();
        type(questionnaire, R.id.questionEditText, R.id.addBtn, "Food?");
        type(questionnaire, R.id.questionEditText, R.id.addBtn, "Price?");
        questionnaire.findViewById(R.id.addOptionsBtn).performClick();
        // Options is opened with the intent that the Add Options click started, so it begins on
        // the first stored question, Food?.
        Options options = Robolectric.buildActivity(Options.class, shadowOf(questionnaire).getNextStartedActivity()).setup().get();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Tasty");
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Bland");
        // Next moves Options on to Price?, so Cheap and Dear belong to the second question.
        options.findViewById(R.id.nextBtn).performClick();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Cheap");
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Dear");
    }

    private static ProfileEntry submitProfile(String name, String email, String address, String mobile, String suggestions) {
        ProfileEntry profile = Robolectric.buildActivity(ProfileEntry.class).setup().get();
        // The fields and values arrays pair by index: name, email, address, mobile, suggestions.
        int[] fields = {R.id.nameEditText, R.id.emailEditText, R.id.addressEditText, R.id.mobileEditText, R.id.suggestionsEditText};
        String[] values = {name, email, address, mobile, suggestions};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) profile.findViewById(fields[i])).setText(values[i]);
        }
        profile.findViewById(R.id.btnAddData).performClick();
        return profile;
    }

    /** Opens FeedbackActivity with the intent the submitted profile starts. */
    private static FeedbackActivity openFeedback(ProfileEntry profile) {
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    private static FeedbackActivity startFeedback(String name) {
        return openFeedback(submitProfile(name, name + "@example.com", "1 Main St", "555", "More chairs"));
    }

    private static List<String> radioOptions(FeedbackActivity feedback) {
        RadioGroup group = feedback.findViewById(R.id.radioGroup1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void answer(FeedbackActivity feedback, String option) {
        RadioGroup group = feedback.findViewById(R.id.radioGroup1);
        // An option that is not shown makes indexOf answer -1, getChildAt(-1) gives null, and the
        // click then throws, failing the test.
        group.getChildAt(radioOptions(feedback).indexOf(option)).performClick();
        // button1 stores the checked option and moves on to the next question, or to FeedbackDone
        // after the last one.
        feedback.findViewById(R.id.button1).performClick();
    }

    /** Answers both questions and opens FeedbackDone with the intent FeedbackActivity starts. */
    private static ActivityController<FeedbackDone> finishFeedback(FeedbackActivity feedback, String food, String price) {
        answer(feedback, food);
        answer(feedback, price);
        return Robolectric.buildActivity(FeedbackDone.class, shadowOf(feedback).getNextStartedActivity()).setup();
    }

    private static FeedbackDone giveFeedback(String name, String food, String price) {
        return finishFeedback(startFeedback(name), food, price).get();
    }

    private static String storedAnswer(Context context, String question) {
        // Finds the question's id by its text, then the option stored as selected for that id.
        return new DbHelperOptions(context).getSelectedOption(new DbHelperFeedback(context).getQidOfQuestion(question));
    }

    private static File csvFile() {
        return new File(Environment.getExternalStorageDirectory(), "feedbacks.csv");
    }

    @Test
    public void profileNeedsANameThenIsStoredAndOpensTheFeedback() {
        ProfileEntry refused = submitProfile("", "a@example.com", "", "", "");
        // A blank name sets an error on the field and stores no row.
        assertEquals("Name is required", ((EditText) refused.findViewById(R.id.nameEditText)).getError().toString());
        assertEquals(0, new DatabaseHelper(refused).showData().getCount());

        ProfileEntry profile = submitProfile("Ann", "ann@example.com", "1 Main St", "555", "More chairs");

        Cursor rows = new DatabaseHelper(profile).showData();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Column 0 is the generated id, so the five profile values are read from columns 1 to 5.
        assertEquals(Arrays.asList("Ann", "ann@example.com", "1 Main St", "555", "More chairs"),
                Arrays.asList(rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4), rows.getString(5)));
        assertTrue(profile.isFinishing());
        assertEquals(FeedbackActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoQuestionStoredTheAnswersScreenClosesWithAToast() {
        ProfileEntry profile = submitProfile("Ann", "ann@example.com", "", "", "");
        // Empties the questions that @Before stored, so FeedbackActivity finds none when it opens.
        new DbHelperFeedback(profile).removeAllQuestions();
        FeedbackActivity feedback = openFeedback(profile);

        assertEquals("Add some questions first!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachQuestionShowsItsOptionsAndTheCheckedOneIsStored() {
        FeedbackActivity feedback = startFeedback("Ann");
        TextView question = feedback.findViewById(R.id.textView1);
        assertEquals("Food?", question.getText().toString());
        assertEquals(Arrays.asList("Tasty", "Bland"), radioOptions(feedback));

        answer(feedback, "Bland");
        assertEquals("Price?", question.getText().toString());
        assertEquals(Arrays.asList("Cheap", "Dear"), radioOptions(feedback));
        answer(feedback, "Dear");

        assertEquals("Bland", storedAnswer(feedback, "Food?"));
        assertEquals("Dear", storedAnswer(feedback, "Price?"));
        Intent done = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedbackDone.class.getName(), done.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from a stored 0.0.
        assertEquals(0.0f, done.getFloatExtra("rating", -1f), 0f);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachFeedbackAddsOneCsvLineUnderOneHeader() throws Exception {
        FeedbackDone done = giveFeedback("Ann", "Tasty", "Cheap");
        assertEquals("Thanks for your valuable Feedback!", ((TextView) done.findViewById(R.id.thankYouText)).getText().toString());
        // Once FeedbackDone has run, the selected answers read back as empty, so the next customer
        // starts clean.
        assertEquals("", storedAnswer(done, "Food?"));

        giveFeedback("Bob", "Bland", "Dear");

        // Each line holds the profile's five fields, then each question followed by its answer,
        // and ends in a comma; the header appears once above both records.
        assertEquals(Arrays.asList(HEADER,
                "Ann,Ann@example.com,1 Main St,555,More chairs,Food?,Tasty,Price?,Cheap,",
                "Bob,Bob@example.com,1 Main St,555,More chairs,Food?,Bland,Price?,Dear,"),
                Files.readAllLines(csvFile().toPath()));
    }

    @Test
    public void nextWithNothingCheckedStoresAnEmptyAnswer() {
        FeedbackActivity first = startFeedback("Ann");
        // Clicking Next with nothing checked still stores an answer, the empty string.
        first.findViewById(R.id.button1).performClick();
        assertEquals("", storedAnswer(first, "Food?"));

        // Clears the first run's selections, so the second run's stored answers come only from its
        // own clicks.
        new DbHelperOptions(first).clearSelectedOptionsTable();
        FeedbackActivity second = startFeedback("Bob");
        answer(second, "Tasty");
        // The check made on Food? does not carry over, so Price?, left unchecked, is stored as
        // empty.
        second.findViewById(R.id.button1).performClick();
        assertEquals("", storedAnswer(second, "Price?"));
    }

    @Test
    public void fieldsWithCommasQuotesOrLineBreaksAreQuoted() throws Exception {
        ProfileEntry profile = submitProfile("Ann", "ann@example.com", "1 Main St, Leeds", "555", "More \"chairs\"\nplease");
        finishFeedback(openFeedback(profile), "Tasty", "Cheap");

        // The file is read as bytes so the line break inside the quoted field survives. A field
        // holding a comma or line break is wrapped in quotes and each inner quote is doubled, so
        // More "chairs" becomes "More ""chairs""". No line break follows the last record.
        assertEquals(HEADER + "\nAnn,ann@example.com,\"1 Main St, Leeds\",555,\"More \"\"chairs\"\"\nplease\",Food?,Tasty,Price?,Cheap,",
                new String(Files.readAllBytes(csvFile().toPath())));
    }

    @Test
    public void aRecreatedDoneScreenWritesNoSecondLine() throws Exception {
        ActivityController<FeedbackDone> done = finishFeedback(startFeedback("Ann"), "Tasty", "Cheap");
        // recreate runs the screen's creation again, yet the file must still hold one record.
        done.recreate();

        assertEquals(Arrays.asList(HEADER, "Ann,Ann@example.com,1 Main St,555,More chairs,Food?,Tasty,Price?,Cheap,"),
                Files.readAllLines(csvFile().toPath()));
    }

    @Test
    public void aFailedWriteIsReportedAndKeepsTheAnswers() throws Exception {
        // A directory at the CSV file's path makes the write fail.
        assertTrue(csvFile().mkdirs());
        FeedbackActivity feedback = startFeedback("Ann");
        finishFeedback(feedback, "Tasty", "Cheap");

        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // The failed write leaves the selected answers stored.
        assertEquals("Tasty", storedAnswer(feedback, "Food?"));
        assertEquals("Cheap", storedAnswer(feedback, "Price?"));

        // Removing the directory lets the next write succeed. The header then sits at index 0 and
        // Bob's line at index 1, so Ann's failed record is never written.
        assertTrue(csvFile().delete());
        giveFeedback("Bob", "Bland", "Dear");
        assertEquals("Bob,Bob@example.com,1 Main St,555,More chairs,Food?,Bland,Price?,Dear,", Files.readAllLines(csvFile().toPath()).get(1));
    }
}
