/*
 * Keeps one shared SQLite helper for classroom_chat.db and appends each message's serialized data
 * as a row numbered by an auto-increment id. saveMessage writes on the calling thread and reports
 * the result to its callback right away.
 */
package com.zalravex.app.business.classroom.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;

/**
 * Keeps the classroom chat messages (their JSON form) in a local SQLite table.
 */
public class ChatDbManager extends SQLiteOpenHelper {

    public interface SaveCallback {
        void onSaved(boolean success);
    }

    private static ChatDbManager instance;

    private ChatDbManager() {
        super(SocietyApplication.getAppContext(), "classroom_chat.db", null, 1);
    }

    public static synchronized ChatDbManager getInstance() {
        if (instance == null) {
            instance = new ChatDbManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveMessage(String dbData, SaveCallback callback) {
        boolean saved = false;
        // Null or empty data is not inserted and the callback gets false; otherwise success means
        // insert did not return -1, its failure value.
        if (!TextUtils.isEmpty(dbData)) {
            ContentValues values = new ContentValues();
            values.put("data", dbData);
            saved = getWritableDatabase().insert("message", null, values) != -1;
        }
        if (callback != null) {
            callback.onSaved(saved);
        }
    }
}
