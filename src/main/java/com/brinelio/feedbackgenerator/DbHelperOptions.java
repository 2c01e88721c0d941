/*
 * Keeps, in the feedbackOptions database, the answer choices offered for each question and the
 * choices respondents picked. Both tables, optionstable and selectedoptions, key their rows by a
 * QID integer holding a question id. Nothing in this schema ties QID to the question table, which
 * lives in a different database. Choices are added per question and read back in cursor order.
 * Picked answers are appended as new rows, read back as the newest one per question, and cleared
 * all together.
 */
package com.brinelio.feedbackgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DbHelperOptions extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase dbase;
    // Database Name
    private static final String DATABASE_NAME = "feedbackOptions";

    private final String TABLE_NAME = "optionstable";
    private final String TABLE_NAME_OPTION_SELECTED = "selectedoptions";
    private final String ID = "ID";
    private final String QID = "QID";
    private final String OPTION = "OPTION";
    private final String SELECTED_OPTION = "SELECTED_OPTION";
    ArrayList<String> optionsList;
    public DbHelperOptions(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created with IF NOT EXISTS. onUpgrade drops both before calling this
        // again, so an upgrade loses all choices and answers.
        dbase = db;        String CREATE_TITLE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "
                + ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+QID+" INTEGER, "+OPTION+" TEXT)";
        db.execSQL(CREATE_TITLE_TABLE);
        CREATE_TITLE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_OPTION_SELECTED+" ( "
                + ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+QID+" INTEGER, "+SELECTED_OPTION+" TEXT)";
        db.execSQL(CREATE_TITLE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_OPTION_SELECTED);
        // Create tables again
        onCreate(db);
    }
    public void addOption(String option,int qid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QID, qid);
        values.put(OPTION, option);
        // Inserting Row
        db.insert(TABLE_NAME, null, values);
    }
    /**
     * Appends rather than replaces, so one question can collect several answer rows, and
     * getSelectedOption picks the one with the highest ID.
     */
    public void addSelectedOption(String selected_option,int qid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QID, qid);
        values.put(SELECTED_OPTION, selected_option);
        // Inserting Row
        db.insert(TABLE_NAME_OPTION_SELECTED, null, values);
    }

    public String getSelectedOption(int qid)
    {
        String selectedOption="";
        // The latest answer: answers kept after a failed CSV write are not read in place of newer ones.
        String selectQuery = "SELECT "+SELECTED_OPTION+" FROM " + TABLE_NAME_OPTION_SELECTED+" WHERE QID="+Integer.toString(qid)+" ORDER BY "+ID+" DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.rawQuery(selectQuery,null);
        if (cursor != null) {
            if (cursor.moveToFirst())
            {
                selectedOption=cursor.getString(cursor.getColumnIndex("SELECTED_OPTION"));
            }
            cursor.close();
        }
        return selectedOption;
    }
    public ArrayList<String> getAllOptions(int qid)
    {
        ArrayList<String> options = new ArrayList<String>();
        // qid is an int, so what is concatenated into the SQL is only digits and an optional minus
        // sign.
        String selectQuery = "SELECT "+OPTION+" FROM " + TABLE_NAME+" WHERE QID="+Integer.toString(qid);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is OPTION, the only column selected. The list is empty when the
                // question has no choices.
                String option=cursor.getString(0);
                options.add(option);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return options;
    }
    public int rowcount()
    {
        int row=0;
        String selectQuery = "SELECT  * FROM "+TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        row=cursor.getCount();
        cursor.close();
        return row;
    }

    public void removeAllOptions(int qid)
    {
        // Removes only this question's choices. Answers recorded in selectedoptions are kept.
        String deleteQuery = "DELETE FROM "+TABLE_NAME+" WHERE QID="+Integer.toString(qid);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
    }
    public void clearAllOptionsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every question's choices but keeps the table and its AUTOINCREMENT counter.
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }
    public void clearSelectedOptionsTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // FeedbackDone calls this after the answers are written to the CSV file, so the next
        // respondent starts with no recorded answers.
        db.execSQL("DELETE FROM "+TABLE_NAME_OPTION_SELECTED);
    }
}
