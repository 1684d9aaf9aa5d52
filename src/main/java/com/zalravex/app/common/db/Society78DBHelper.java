/*
 * Opens society78.db at schema version 2 through OrmLite and holds one shared helper that owns the
 * ContactFriendItem table. First install creates the table. A database left at version 1 reaches
 * onUpgrade, which drops and recreates it, so its contact rows are lost.
 */
package com.zalravex.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.sql.SQLException;

public class Society78DBHelper extends OrmLiteSqliteOpenHelper {

    private static Society78DBHelper instance;

    private Society78DBHelper(Context context) {
        super(context, "society78.db", null, 2);
    }

    /**
     * Only the first Context passed is stored, because later calls return the existing instance
     * without looking at their argument.
     */
    public static Society78DBHelper getInstance(Context context){
        if(null == instance){
            synchronized (Society78DBHelper.class){
                if (instance == null){
                    instance = new Society78DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ContactFriendItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // With true, a missing table does not throw, and the drop runs before onCreate so the
            // new table starts empty.
            TableUtils.dropTable(connectionSource,ContactFriendItem.class,true);
            onCreate(sqLiteDatabase,connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void close() {
        super.close();
    }
}
