/*
 * Opens kdxt.db at version 1 and creates its three tables on first use. The user and isonline
 * tables are each used by their manager as a single row with id 1, and msg has auto-numbered rows.
 * The three manager classes each build their own DBHelper over this same file.
 */
package com.dorromex.kdxt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one local database: the stored user (row 1), the online flag (row 1) and the messages.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kdxt.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, passward TEXT, money INTEGER, credit INTEGER, headUrl TEXT)");
        db.execSQL("CREATE TABLE isonline (id INTEGER PRIMARY KEY, isOnline INTEGER)");
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, info TEXT, type INTEGER, isFlash INTEGER, createTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
