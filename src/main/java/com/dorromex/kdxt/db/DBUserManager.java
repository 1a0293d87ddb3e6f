/*
 * Keeps the logged-in user as row 1 of the user table. insert writes that row, update rewrites all
 * its columns from a UserModel, and getUserModel turns it back into a model. insert and update
 * both go through toValues, so both store the same five columns.
 */
package com.dorromex.kdxt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorromex.kdxt.model.UserModel;

/**
 * The logged-in user, kept as the one row with id 1.
 */
public class DBUserManager {

    private DBHelper helper;

    public DBUserManager(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Returns the stored user, or null when nobody has logged in or registered yet.
     */
    public UserModel getUserModel() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("user", null, "id = ?", new String[]{"1"}, null, null, null);
        UserModel userModel = null;
        // Without row 1 the method returns null, so callers have to check before using the model.
        if (cursor.moveToFirst()) {
            userModel = new UserModel();
            userModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            userModel.setPassward(cursor.getString(cursor.getColumnIndex("passward")));
            userModel.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
            userModel.setCredit(cursor.getInt(cursor.getColumnIndex("credit")));
            userModel.setHeadUrl(cursor.getString(cursor.getColumnIndex("headUrl")));
        }
        cursor.close();
        return userModel;
    }

    public void insert(UserModel userModel) {
        ContentValues values = toValues(userModel);
        // The id is added only here; update keeps the row's id and finds the row by it.
        values.put("id", 1);
        // If row 1 already exists, the insert fails on the primary key and returns -1 without
        // replacing it, so a stored user is changed through update.
        helper.getWritableDatabase().insert("user", null, values);
    }

    public void update(int id, UserModel userModel) {
        // Every column is overwritten, so the model passed in needs all its fields filled in. For
        // example, a model with only money set would store a null name.
        helper.getWritableDatabase().update("user", toValues(userModel), "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues toValues(UserModel userModel) {
        ContentValues values = new ContentValues();
        values.put("name", userModel.getName());
        values.put("passward", userModel.getPassward());
        values.put("money", userModel.getMoney());
        values.put("credit", userModel.getCredit());
        values.put("headUrl", userModel.getHeadUrl());
        return values;
    }
}
