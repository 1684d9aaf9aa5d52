package com.zalravex.app.business.home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Forwards the pull-to-refresh gesture to the fragment's onVisible, which reloads the page.
 */
class RefreshListener implements OnLoadMoreListener {
    final HomeFragment home;

    RefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        this.home.onVisible();
    }
}
