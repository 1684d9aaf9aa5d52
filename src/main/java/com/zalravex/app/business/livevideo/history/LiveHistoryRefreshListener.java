/*
 * LiveHistoryActivity registers this as the header pull listener. It restarts at page 1 and
 * reloads without the loading screen, so the returned rows replace the list.
 */
package com.zalravex.app.business.livevideo.history;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LiveHistoryRefreshListener implements OnLoadMoreListener {
    final LiveHistoryActivity activity;

    LiveHistoryRefreshListener(LiveHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.page = 1;
        activity.loadData(false);
    }
}
