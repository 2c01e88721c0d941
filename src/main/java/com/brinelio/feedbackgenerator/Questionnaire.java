/*
 * Lets the user build a list of questions. Typed text is stored through DbHelperFeedback and shown
 * in a ListView. Single entries are deleted through a long-press context menu, and a clear action
 * empties both the question and option tables. Every change goes to the database first, then
 * updateAdapterView rebuilds the list from getAllQuestions. A long-press records the pressed row's
 * text in questionPressed before the context menu opens, and Delete removes by that text. Options
 * can be opened only once at least one question is stored.
 */
package com.brinelio.feedbackgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class Questionnaire extends AppCompatActivity {

    EditText questionEditText;
    Button addBtn, removeAllBtn, addOptionsBtn;
    ListView questionListView;
    DbHelperFeedback db;
    DbHelperOptions optionsDb;

    /**
     * Holds the text of the last long-pressed row; it is written in onItemLongClick and read when
     * the Delete menu item is chosen.
     */
    String questionPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        addBtn = findViewById(R.id.addBtn);
        questionListView= findViewById(R.id.questionListView);
        questionEditText= findViewById(R.id.questionEditText);
        removeAllBtn= findViewById(R.id.removeAllBtn);
        addOptionsBtn= findViewById(R.id.addOptionsBtn);

        db= new DbHelperFeedback(this);
        optionsDb= new DbHelperOptions(this);

        addBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String questionEntered= questionEditText.getText().toString();
                        // Only a completely empty entry is rejected; text made of spaces is stored
                        // as a question.
                        if (questionEntered.isEmpty()) {
                            Toast.makeText(Questionnaire.this,"Write a question!",Toast.LENGTH_LONG).show();
                        } else {
                            db.addQuestion(questionEntered);
                            questionEditText.setText("");
                            updateAdapterView();
                        }

                    }
                });

        removeAllBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both tables are cleared together, so Options starts with no stored
                        // options next time. If either call throws, the stack trace is printed and
                        // the list is not refreshed.
                        try {
                            db.removeAllQuestions();
                            optionsDb.clearAllOptionsTable();
                            updateAdapterView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        addOptionsBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database is queried on each tap, so questions added or removed on
                        // this screen are reflected immediately.
                        if (db.getAllQuestions().isEmpty()) {
                            Toast.makeText(Questionnaire.this, "Add some questions first!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent= new Intent(Questionnaire.this, Options.class);
                            startActivity(intent);
                        }
                    }
                }
        );

        questionListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        questionPressed= (String)questionListView.getItemAtPosition(position);
                        // Returning false leaves the long-press unconsumed, which lets the context
                        // menu registered below open afterwards.
                        return false;
                    }
                });
        registerForContextMenu(questionListView);

        updateAdapterView();
    }

    private void updateAdapterView() {
        // A new adapter is built on each call from the full question list, replacing the previous
        // one rather than updating it in place.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, db.getAllQuestions());
        questionListView.setAdapter(adapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The single menu entry reuses the list view's id; onContextItemSelected tells entries
        // apart by title rather than by id.
        menu.add(Menu.NONE, v.getId(), 0, "Delete");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Only the Delete entry is handled here; any other item returns false so the default
        // handling continues.
        if (item.getTitle() == "Delete") {
            db.removeQuestion(questionPressed);
            updateAdapterView();
            Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }
}
