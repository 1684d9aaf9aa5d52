/*
 * Handles the pull-up gesture by setting the activity's page index from the goods adapter's page
 * count at 20 items per page, then loading goods. Without an adapter, nothing happens.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 上拉加载更多监听
 */
final class FooterRefreshListener implements OnRefreshListener {
    final LiveMallSearchActivity activity;

    FooterRefreshListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (activity.goodsAdapter != null) {
            activity.pageIndex = activity.goodsAdapter.getPageCount(20);
            activity.loadGoods(false);
        }
    }
}
