/*
 * Reads and writes the login flag in the isonline table. insert creates row 1, and
 * getIsOnlineModel reads it back or returns null when it is missing. update changes the flag of
 * the given row, so it only has an effect after insert has created that row.
 */
package com.dorromex.kdxt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dorromex.kdxt.model.IsOnlineModel;

/**
 * The online flag, kept as the one row with id 1: 1 logged in, 0 not.
 */
public class DBIsOnlineManager {

    private DBHelper helper;

    public DBIsOnlineManager(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Returns the whole table as a cursor that the caller owns and has to close.
     */
    public Cursor select() {
        return helper.getReadableDatabase().query("isonline", null, null, null, null, null, null);
    }

    public void insert(int isOnline) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("isOnline", isOnline);
        // A second insert for id 1 breaks the primary key; SQLiteDatabase.insert then returns -1
        // instead of throwing, and the existing flag stays.
        helper.getWritableDatabase().insert("isonline", null, values);
    }

    public IsOnlineModel getIsOnlineModel() {
        Cursor cursor = helper.getReadableDatabase().query("isonline", null, "id = ?", new String[]{"1"}, null, null, null);
        IsOnlineModel model = null;
        if (cursor.moveToFirst()) {
            model = new IsOnlineModel();
            model.setIsOnline(cursor.getInt(cursor.getColumnIndex("isOnline")));
        }
        cursor.close();
        return model;
    }

    public void update(int id, int isOnline) {
        ContentValues values = new ContentValues();
        values.put("isOnline", isOnline);
        helper.getWritableDatabase().update("isonline", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
