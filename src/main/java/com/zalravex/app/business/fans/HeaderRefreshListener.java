/*
 * Registered as WaitAddFansFragment's pull-to-refresh header listener; it calls loadData(false),
 * so a pull refreshes without the full-screen loading state.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 下拉刷新时调用
 */
class HeaderRefreshListener implements OnLoadMoreListener {
    final WaitAddFansFragment fragment;

    HeaderRefreshListener(WaitAddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        fragment.loadData(false);
    }
}
