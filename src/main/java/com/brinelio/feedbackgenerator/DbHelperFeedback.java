/*
 * Stores feedback questions as text in the quest table of the feedbackQuestions database, each
 * with an auto-numbered id. Questions are added one at a time. They are read back either as texts
 * through getAllQuestions or as ids through getAllQid. Callers pair those two lists by index, so
 * both queries must return rows in the same order. An id can also be looked up from a question's
 * exact text, and questions can be removed by text or all at once.
 */
package com.brinelio.feedbackgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelperFeedback extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase dbase;
    // Database Name
    private static final String DATABASE_NAME = "feedbackQuestions";
    ArrayList<String> questionsList;
    public DbHelperFeedback(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbase holds whichever database object was last opened here, and getAllQuestions
        // overwrites it as well.
        dbase = db;
        String CREATE_TITLE_TABLE = "CREATE TABLE IF NOT EXISTS quest ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT)";

        db.execSQL(CREATE_TITLE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "quest");

        // Create tables again
        onCreate(db);
    }

    public void addQuestion(String question) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("question", question);

        // Inserting Row
        db.insert("quest", null, values);

    }

    public List<String> getAllQuestions()
    {
        List<String> questionList = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM quest";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is question, because SELECT * returns the columns in table order: id,
                // then question.
                String question=cursor.getString(1);
                questionList.add(question);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionList;
    }
    public int rowcount()
    {
        int row=0;
        String selectQuery = "SELECT  * FROM quest";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Counts the rows by running the full select and taking the cursor's row count.
        row=cursor.getCount();
        cursor.close();
        return row;
    }
    public ArrayList<Integer> getAllQid()
    {
        ArrayList<Integer> qidList = new ArrayList<Integer>();
        try {
            String selectQuery = "SELECT " + "id" + " FROM quest";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // The id is read as text and parsed. If parsing fails, the loop stops and the
                    // ids gathered so far are still returned.
                    String qid = cursor.getString(0);
                    qidList.add(Integer.parseInt(qid));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return qidList;
    }

    public int getQidOfQuestion(String question)
    {
        // Stays -1 when no row has this exact text or the query fails. When several rows share the
        // text, the id of the first row in cursor order is used.
        int qid=-1;
        try {
            String selectQuery = "SELECT " + "id" + " FROM quest WHERE question=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[] {question});
            if (cursor != null) {
                if (cursor.moveToFirst())
                    {
                        qid=Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    }
                cursor.close();
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return qid;
    }
    public void removeQuestion(String s)
    {
        try {
            String deleteQuery = "DELETE FROM quest WHERE question=?";

            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes every row whose text equals s, so duplicate questions all go at once. The
            // text is bound as an argument, not spliced into the SQL.
            db.execSQL(deleteQuery, new Object[] {s});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void removeAllQuestions()
    {
        try {
            String deleteQuery = "DELETE FROM  quest";

            SQLiteDatabase db = this.getWritableDatabase();
            // Empties the table without dropping it. Because the key is AUTOINCREMENT, questions
            // added afterwards get new ids rather than the removed ones.
            db.execSQL(deleteQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
