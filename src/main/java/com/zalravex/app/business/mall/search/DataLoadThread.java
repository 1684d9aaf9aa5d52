/*
 * Runs off the calling thread to create the search history store on first use, stores it back on
 * the activity, and then deletes every saved search entry.
 */
package com.zalravex.app.business.mall.search;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.mall.search.request.SearchHistoryStore;

class DataLoadThread extends Thread {
    final SearchActivity activity;

    DataLoadThread(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.searchHistoryDao == null) {
            activity.searchHistoryDao = new SearchHistoryStore(SocietyApplication.getAppContext());
        }
        activity.searchHistoryDao.clearAll();
    }
}
