/*
 * Handles the footer pull that LiveHistoryActivity registers it for. The next page comes from the
 * history adapter's getPageCount with page size 20 and is loaded without the full-screen loading
 * state. Nothing happens while the adapter is null.
 */
package com.zalravex.app.business.livevideo.history;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveHistoryLoadMoreListener implements OnRefreshListener {
    final LiveHistoryActivity activity;

    LiveHistoryLoadMoreListener(LiveHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if(activity.historyAdapter != null){
            activity.page = activity.historyAdapter.getPageCount(20);
            activity.loadData(false);
        }
    }
}
