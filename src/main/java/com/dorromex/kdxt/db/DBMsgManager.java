/*
 * Stores and reads messages in the msg table. insert adds a row whose id SQLite assigns.
 * getMSGModelByType rebuilds the messages of one type in id order. getFlashNumByType counts the
 * messages of a type still flagged isFlash 1.
 */
package com.dorromex.kdxt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dorromex.kdxt.model.MsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local messages. Types: 0 system, 1 nearby, 2 order; isFlash 1 marks a message counted as new.
 */
public class DBMsgManager {

    private DBHelper helper;

    public DBMsgManager(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * The id column is left out so AUTOINCREMENT numbers the row, and that number is what orders
     * the messages.
     */
    public void insert(MsgModel msgModel) {
        ContentValues values = new ContentValues();
        values.put("title", msgModel.getTitle());
        values.put("info", msgModel.getInfo());
        values.put("type", msgModel.getType());
        values.put("isFlash", msgModel.getIsFlash());
        values.put("createTime", msgModel.getCreateTime());
        helper.getWritableDatabase().insert("msg", null, values);
    }

    /**
     * Messages of one type, oldest first.
     */
    public List<MsgModel> getMSGModelByType(int type) {
        // Ordering by id gives insertion order, oldest first; a type with no rows returns an empty
        // list, not null.
        Cursor cursor = helper.getReadableDatabase().query("msg", null, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "id ASC");
        List<MsgModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            MsgModel msgModel = new MsgModel();
            msgModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            msgModel.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            msgModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msgModel.setIsFlash(cursor.getInt(cursor.getColumnIndex("isFlash")));
            msgModel.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            list.add(msgModel);
        }
        cursor.close();
        return list;
    }

    public int getFlashNumByType(int type) {
        // COUNT(*) always yields one row, so moveToFirst finds it; a type with no new messages
        // gives 0.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM msg WHERE type = ? AND isFlash = 1",
                new String[]{String.valueOf(type)});
        cursor.moveToFirst();
        int num = cursor.getInt(0);
        cursor.close();
        return num;
    }
}
