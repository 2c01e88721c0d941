/*
 * Keeps customer records (name, email, address, mobile and suggestions) in one SQLite table,
 * customer_table, in the database file customers.db, keyed by an auto-numbered ID.
 * SQLiteOpenHelper runs onCreate to build the table the first time the database is opened. After
 * that, each public method opens the writable database and does one operation: an insert, a full
 * select, or an update or delete by ID. Every value is stored as TEXT.
 */
package com.brinelio.feedbackgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "customers.db";
    public static final String TABLE_NAME = "customer_table";
    public static final String ID_COL = "ID";
    public static final String NAME_COL = "NAME";
    public static final String EMAIL_COL = "EMAIL";
    public static final String ADDRESS_COL = "ADDRESS";
    public static final String MOBILE_COL = "MOBILE";
    public static final String SUGGESTIONS_COL = "SUGGESTIONS";


    public DatabaseHelper(Context context) {
        // Schema version 1. Raising it makes onUpgrade run, which drops the table and every stored
        // customer before recreating it.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //SQL QUERY TO CREATE A TABLE
        db.execSQL("CREATE TABLE " + TABLE_NAME +" (" + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, " + " " + NAME_COL + " TEXT, " + EMAIL_COL + " TEXT, " + ADDRESS_COL + " TEXT, " + MOBILE_COL + " TEXT, " + SUGGESTIONS_COL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
        onCreate(db);

    }
    public boolean addData(String name, String email,String address, String mobile, String suggestions){
        SQLiteDatabase db = this.getWritableDatabase();//DATABASE VARIABLE
        ContentValues val = new ContentValues();
        val.put(NAME_COL, name);
        val.put(EMAIL_COL, email);
        val.put(ADDRESS_COL, address);
        val.put(MOBILE_COL, mobile);
        val.put(SUGGESTIONS_COL, suggestions);
        long ins = db.insert(TABLE_NAME, null, val);
        // insert reports -1 when the row could not be written, so true means a new row exists.
        if(ins ==-1){
            return false;
        } else return true;
    }
    public Cursor showData(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * FROM "+TABLE_NAME;
        // The cursor comes back open and positioned before the first row, and the caller must
        // close it.
        return db.rawQuery(sql,null);
    }
    public boolean updateData(String id, String name, String email,String address, String mobile, String suggestions){
        SQLiteDatabase db = this.getWritableDatabase();//DATABASE VARIABLE
        ContentValues val = new ContentValues();
        val.put(ID_COL, id);
        val.put(NAME_COL, name);
        val.put(EMAIL_COL, email);
        val.put(ADDRESS_COL, address);
        val.put(MOBILE_COL, mobile);
        val.put(SUGGESTIONS_COL, suggestions);
        // The id is bound to the ? placeholder. The result is true when at least one row had that
        // ID and false when none did.
        return db.update(TABLE_NAME,val,"ID = ?",new String[] {id}) > 0;
    }
    public Integer deleteProduct(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed, which is 0 when no customer has that ID.
        return db.delete(TABLE_NAME," ID = ?",new String[] {id});
}}
