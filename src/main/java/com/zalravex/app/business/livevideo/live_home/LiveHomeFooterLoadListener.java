/*
 * On load-more at the list bottom, reloads the LiveHomeFragment2 live list without the full-page
 * loading state, and only once the fragment has built its adapter. loadLives sends no page number.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 底部刷新监听
 */
class LiveHomeFooterLoadListener implements OnLoadMoreListener {

    final LiveHomeFragment2 fragment;

    LiveHomeFooterLoadListener(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (fragment.listAdapter != null) {
            fragment.loadLives(false);
        }
    }
}
