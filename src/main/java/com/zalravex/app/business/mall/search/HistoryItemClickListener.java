/*
 * Handles a tap on a saved search: it stamps the entry with the current time, saves it, and opens
 * results for its text.
 */
package com.zalravex.app.business.mall.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.mall.search.SearchHistory;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SearchHistory item = (SearchHistory) activity.historyAdapter.getItem(position);
        // Entries that are null or have empty text are ignored.
        if (item != null && !TextUtils.isEmpty(item.getContent())) {
            item.setTime(System.currentTimeMillis());
            activity.saveHistory(item);
            // With a single entry the list is not reloaded after the save; with two or more it is
            // refreshed before results open.
            if (activity.historyAdapter.getCount() > 1) {
                activity.refreshHistory();
            }
            activity.openSearchResult(item.getContent());
        }
    }
}
