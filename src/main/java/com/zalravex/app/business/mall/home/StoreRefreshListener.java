package com.zalravex.app.business.mall.home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class StoreRefreshListener implements OnLoadMoreListener {
    final StoreHomeActivity activity;

    StoreRefreshListener(StoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // pageIndex is reset before loadStoreHome runs, so the reload starts at page 1.
        activity.pageIndex = 1;
        activity.loadStoreHome();
    }
}
