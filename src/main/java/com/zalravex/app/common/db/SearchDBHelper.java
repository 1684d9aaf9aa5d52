/*
 * Opens the SQLite file search.db at schema version 1 through OrmLite and keeps one process-wide
 * helper for it. The helper owns a single SearchHistory table. Creation builds the table, and any
 * version change drops and rebuilds it.
 */
package com.zalravex.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalravex.app.model.mall.search.SearchHistory;

import java.sql.SQLException;

public class SearchDBHelper extends OrmLiteSqliteOpenHelper {

    private static SearchDBHelper instance;

    private SearchDBHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    /**
     * Double-checked locking means only the first caller's Context is used to build the helper,
     * and later Context arguments are ignored.
     */
    public static SearchDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchDBHelper.class) {
                if (instance == null) {
                    instance = new SearchDBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // An SQLException is only printed, so the helper stays usable even if the table was
            // never created.
            TableUtils.createTable(connectionSource, SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors when the table is absent, and dropping discards every
            // stored search history row before onCreate rebuilds the empty table.
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
