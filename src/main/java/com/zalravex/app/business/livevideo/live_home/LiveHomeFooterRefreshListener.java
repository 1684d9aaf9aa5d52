/*
 * Loads the next page of lives when the list footer is pulled up, and keeps the current content
 * visible instead of showing the full loading view.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * LiveVideo
 * 加载更多实现回调
 *
 */
class LiveHomeFooterRefreshListener implements OnLoadMoreListener {

    final LiveHomeFragment4 fragment;
    LiveHomeFooterRefreshListener(LiveHomeFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        if (fragment.livesAdapter != null) {
            // Derives the page to request from the adapter's contents, passing 20 to match the
            // page size that loadLivesPage asks for.
            fragment.pageNo = fragment.livesAdapter.getPageCount(20);
            fragment.loadLivesPage(false);
        }
    }
}
