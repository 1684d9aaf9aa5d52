package com.zalravex.app.business.home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Forwards the pull-to-refresh load more gesture to the fragment's loadMore.
 */
class RefreshListener implements OnLoadMoreListener {
    final HomeFragment home;

    RefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        this.home.loadMore();
    }
}
