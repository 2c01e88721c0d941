/*
 * Walks a respondent through every stored question, one at a time, with its choices shown as radio
 * buttons built at run time. Question texts and ids come from DbHelperFeedback as two lists
 * indexed together by questionIndex, and the choices for the current id come from DbHelperOptions.
 * Each Next press records the checked text and shows the next question. After the last one, it
 * shows the interstitial ad if loaded and opens FeedbackDone. The interstitial is reloaded each
 * time it closes.
 */
package com.brinelio.feedbackgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends AppCompatActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Sent to FeedbackDone as the rating extra. This class leaves it at 0.
     */
    float rating=0.0f;
    DbHelperOptions optionsDb;
    int questionIndex=0;
    List<String> quesList;
    ArrayList<String> optionsList;
    ArrayList<Integer> qidList;
    static List<String> options = new ArrayList<>();
    TextView txtQuestion;
    Button butNext;
    RadioGroup grp;
    String currentQ;
    /**
     * Text of the checked radio button, or empty when nothing has been picked for the current
     * question.
     */
    String radioButtonCheck="";

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        options.clear();

        DbHelperFeedback db = new DbHelperFeedback(this);
        optionsDb = new DbHelperOptions(this);
        quesList = db.getAllQuestions();
        qidList = db.getAllQid();
        if (quesList.isEmpty()) { // nothing to answer until the shop has added questions
            Toast.makeText(this, "Add some questions first!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        currentQ= quesList.get(questionIndex);
        txtQuestion = findViewById(R.id.textView1);
        butNext = findViewById(R.id.button1);
        // The question id at the same index selects this question's choices.
        optionsList = optionsDb.getAllOptions(qidList.get(questionIndex));
        grp = findViewById(R.id.radioGroup1);

        setOptionsView(optionsList);
        setQuestionView();


        grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The button ids are assigned in setOptionsView, so checkedId finds the button the
                // user tapped.
                RadioButton rb=findViewById(checkedId);
                radioButtonCheck=rb.getText().toString();
            }
        });

        butNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Saved before questionIndex moves on, so the answer is filed under the question
                // it was given for. An unanswered question stores the empty string.
                optionsDb.addSelectedOption(radioButtonCheck, qidList.get(questionIndex));
                radioButtonCheck=""; // the next question has nothing checked until the user picks
                questionIndex++;
                // Example: with 3 questions, the third press makes questionIndex 3, which is not
                // below 3, so the survey ends.
                if (questionIndex<quesList.size())
                {
                    currentQ = quesList.get(questionIndex);

                    optionsList = optionsDb.getAllOptions(qidList.get(questionIndex));
                    setOptionsView(optionsList);
                    setQuestionView();
                }
                else
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    // FeedbackDone is started whether or not the ad was shown. This screen then
                    // finishes, so Back does not return to the last question.
                    Intent nextpage = new Intent(FeedbackActivity.this, FeedbackDone.class);
                    Bundle bundle = new Bundle();
                    bundle.putFloat("rating", rating);
                    nextpage.putExtras(bundle);
                    startActivity(nextpage);
                    finish();
                }
            }
        });
    }

    private void setQuestionView() {
        txtQuestion.setText(currentQ);
    }

    private void setOptionsView(ArrayList<String> optionsList) {
        // Clears the previous question's buttons so only the current choices are shown.
        grp.removeAllViews();
        int x=0;
        for (String s : optionsList) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(s);
            // Ids run 1000, 1001 and so on in list order, starting again for each question because
            // the group is emptied first.
            radioButton.setId(x+1000);
            grp.addView(radioButton);
            x++;
        }
    }}
