package com.brinelio.feedbackgenerator;

import static com.brinelio.feedbackgenerator.ShopJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The customer's jobs, J9 to J11: profile, answers, CSV line. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    private static final String HEADER = "Name,Email,Address,Mobile,Suggestions";

    /** The shop's screens store two questions, each with two options. */
    @Before
    public void storeQuestionnaire() {
        Questionnaire questionnaire = Robolectric.buildActivity(Questionnaire.class).setup().get();
        type(questionnaire, R.id.questionEditText, R.id.addBtn, "Food?");
        type(questionnaire, R.id.questionEditText, R.id.addBtn, "Price?");
        questionnaire.findViewById(R.id.addOptionsBtn).performClick();
        Options options = Robolectric.buildActivity(Options.class, shadowOf(questionnaire).getNextStartedActivity()).setup().get();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Tasty");
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Bland");
        options.findViewById(R.id.nextBtn).performClick();
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Cheap");
        type(options, R.id.optionEditText, R.id.addOptionBtn, "Dear");
    }

    private static ProfileEntry submitProfile(String name, String email, String address, String mobile, String suggestions) {
        ProfileEntry profile = Robolectric.buildActivity(ProfileEntry.class).setup().get();
        int[] fields = {R.id.nameEditText, R.id.emailEditText, R.id.addressEditText, R.id.mobileEditText, R.id.suggestionsEditText};
        String[] values = {name, email, address, mobile, suggestions};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) profile.findViewById(fields[i])).setText(values[i]);
        }
        profile.findViewById(R.id.btnAddData).performClick();
        return profile;
    }

    private static FeedbackActivity startFeedback(String name) {
        ProfileEntry profile = submitProfile(name, name + "@example.com", "1 Main St", "555", "More chairs");
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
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
        group.getChildAt(radioOptions(feedback).indexOf(option)).performClick();
        feedback.findViewById(R.id.button1).performClick();
    }

    /** Answers both questions and opens FeedbackDone with the intent FeedbackActivity starts. */
    private static FeedbackDone giveFeedback(String name, String food, String price) {
        FeedbackActivity feedback = startFeedback(name);
        answer(feedback, food);
        answer(feedback, price);
        return Robolectric.buildActivity(FeedbackDone.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
    }

    @Test
    public void profileNeedsANameThenIsStoredAndOpensTheFeedback() {
        ProfileEntry refused = submitProfile("", "a@example.com", "", "", "");
        assertEquals("Name is required", ((EditText) refused.findViewById(R.id.nameEditText)).getError().toString());
        assertEquals(0, new DatabaseHelper(refused).showData().getCount());

        ProfileEntry profile = submitProfile("Ann", "ann@example.com", "1 Main St", "555", "More chairs");

        Cursor rows = new DatabaseHelper(profile).showData();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(Arrays.asList("Ann", "ann@example.com", "1 Main St", "555", "More chairs"),
                Arrays.asList(rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4), rows.getString(5)));
        assertTrue(profile.isFinishing());
        assertEquals(FeedbackActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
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

        DbHelperFeedback questions = new DbHelperFeedback(feedback);
        DbHelperOptions options = new DbHelperOptions(feedback);
        assertEquals("Bland", options.getSelectedOption(questions.getQidOfQuestion("Food?")));
        assertEquals("Dear", options.getSelectedOption(questions.getQidOfQuestion("Price?")));
        Intent done = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedbackDone.class.getName(), done.getComponent().getClassName());
        assertEquals(0.0f, done.getFloatExtra("rating", -1f), 0f);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachFeedbackAddsOneCsvLineUnderOneHeader() throws Exception {
        FeedbackDone done = giveFeedback("Ann", "Tasty", "Cheap");
        assertEquals("Thanks for your valuable Feedback!", ((TextView) done.findViewById(R.id.thankYouText)).getText().toString());
        assertEquals("", new DbHelperOptions(done).getSelectedOption(new DbHelperFeedback(done).getQidOfQuestion("Food?")));

        giveFeedback("Bob", "Bland", "Dear");

        File csv = new File(Environment.getExternalStorageDirectory(), "feedbacks.csv");
        assertEquals(Arrays.asList(HEADER,
                "Ann,Ann@example.com,1 Main St,555,More chairs,Food?,Tasty,Price?,Cheap,",
                "Bob,Bob@example.com,1 Main St,555,More chairs,Food?,Bland,Price?,Dear,"),
                Files.readAllLines(csv.toPath()));
    }
}
