/*
 * Load-more listener for the goods pull-to-refresh view; the request has no paging, so it
 * refetches the whole list without the loading view.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshFooterListener implements OnLoadMoreListener {
    final PushVideoGoodsFragment fragment;

    RefreshFooterListener(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        this.fragment.loadGoods(false);
    }
}
