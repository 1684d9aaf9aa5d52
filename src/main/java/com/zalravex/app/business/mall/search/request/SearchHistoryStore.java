/*
 * Reads and writes saved search keywords through an ORMLite Dao taken from SearchDBHelper. If
 * getting the Dao fails, dao stays null and every method does nothing, with loadRecent returning
 * null. SQL errors are caught and dropped, so callers cannot tell whether a write failed.
 */
package com.zalravex.app.business.mall.search.request;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.zalravex.app.common.db.SearchDBHelper;
import com.zalravex.app.model.mall.search.SearchHistory;

import java.sql.SQLException;
import java.util.List;

/**
 * 搜索历史记录查询
 */
public class SearchHistoryStore {
    private Context context;
    private Dao<SearchHistory, Long> dao;

    public SearchHistoryStore(Context context) {
        this.context = context;
        try {
            dao = SearchDBHelper.getInstance(context).getDao(SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest first: descending by the "time" column, capped at maxCount rows. The result is null
     * when there is no dao or the query fails, so callers must check for null.
     */
    public List<SearchHistory> loadRecent(long maxCount) {
        List<SearchHistory> result = null;

        if (dao != null) {
            try {
                result = dao.queryBuilder().orderBy("time", false).limit(maxCount).query();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /**
     * Loads every row and then deletes that collection.
     */
    public void clearAll() {
        if (dao != null) {
            try {
                dao.delete(dao.queryForAll());
            } catch (SQLException e) {

            }
        }
    }

    /**
     * Entries with null or empty content are never stored.
     */
    public void insert(SearchHistory info) {
        if (dao != null && info != null && !TextUtils.isEmpty(info.getContent())) {
            try {
                dao.create(info);
            } catch (SQLException e) {

            }
        }
    }

    /**
     * ORMLite matches the row by info's id field. So info needs the id of the stored row, or
     * nothing is changed.
     */
    public void update(SearchHistory info) {
        if (dao != null && info != null && !TextUtils.isEmpty(info.getContent())) {
            try {
                dao.update(info);
            } catch (SQLException e) {

            }
        }
    }

    /**
     * Looks for a row with the same content. If one is found, update is called with info, not with
     * the row that was found. If none is found, a new row is inserted.
     */
    public void save(SearchHistory info) {
        if (dao != null && info != null && !TextUtils.isEmpty(info.getContent())) {
            try {
                SearchHistory temp = dao.queryBuilder().where().eq("content", info.getContent()).queryForFirst();
                if (temp != null && !TextUtils.isEmpty(temp.getContent())) {
                    update(info);
                } else {
                    insert(info);
                }
            } catch (SQLException e) {

            }
        }
    }
}
