/*
 * Lets the user edit each question's answer choices, one question per screen. Question texts and
 * ids are read once at start and paired by questionIndex. The choices list is re-read from
 * DbHelperOptions after every change, so the screen shows what is stored. Next moves to the
 * following question and closes the screen after the last one.
 */
package com.brinelio.feedbackgenerator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Options extends AppCompatActivity {
    Button addOptionBtn;
    EditText optionEditText;
    DbHelperOptions optionsDb;
    ArrayList<String> optionsList;
    ArrayList<Integer> qidList;
    List<String>  quesList;
    TextView txtQuestion;
    Button butNext,removeAllBtn;
    ListView optionsListView;
    int questionIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        DbHelperFeedback db = new DbHelperFeedback(this);
        optionsDb = new DbHelperOptions(this);
        qidList = db.getAllQid();
        // Expects at least one stored question, since index 0 of qidList is read here.
        optionsList = optionsDb.getAllOptions(qidList.get(questionIndex));
        quesList = db.getAllQuestions();
        txtQuestion = findViewById(R.id.questionTextView);
        butNext = findViewById(R.id.nextBtn);
        addOptionBtn = findViewById(R.id.addOptionBtn);
        removeAllBtn = findViewById(R.id.removeAllBtn);
        optionsListView = findViewById(R.id.optionsListView);
        optionEditText = findViewById(R.id.optionEditText);

        updateAdapterView();
        setQuestionView();
        butNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                questionIndex++;
                if (questionIndex<quesList.size())
                {
                    setQuestionView();
                    updateAdapterView();
                }
                else
                    finish();
            }
        });

        addOptionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String temp = optionEditText.getText().toString();
                // Empty text is rejected with a message and nothing is stored. Any other text is
                // added, even text made only of spaces.
                if (temp.isEmpty())
                    Toast.makeText(Options.this,"Enter some option's text!",Toast.LENGTH_SHORT).show();
                else
                {
                    optionsDb.addOption(temp,qidList.get(questionIndex));
                    updateAdapterView();
                    optionEditText.setText("");
                }

            }
        });
        removeAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletes every choice of the current question in one step, without asking for
                // confirmation.
                optionsDb.removeAllOptions(qidList.get(questionIndex));
                updateAdapterView();
            }
        });

    }
    private void setQuestionView() {
        txtQuestion.setText(quesList.get(questionIndex));
    }
    private void updateAdapterView() {
        try {
            // Reads the choices afresh on each call, so added and removed ones show at once.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Options.this, android.R.layout.simple_list_item_1, optionsDb.getAllOptions(qidList.get(questionIndex)));
            optionsListView.setAdapter(arrayAdapter);
        }catch (Exception e) {
            // If reading fails, an empty list is shown instead of letting the error end the
            // screen.
            optionsListView.setAdapter(new ArrayAdapter<String>(Options.this, android.R.layout.simple_list_item_1,new ArrayList<String>()));
        }
    }
}
