package com.zalravex.app.business.mall.home;

import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class StoreLoadMoreListener implements OnRefreshListener {
    final StoreHomeActivity activity;

    StoreLoadMoreListener(StoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // The next page index comes from the adapter with 20 as the page size, and is set before
        // loadStoreHome runs.
        activity.pageIndex = activity.goodsAdapter.getPageCount(20);
        LogUtils.logError("test", "-----------------" + activity.pageIndex);
        activity.loadStoreHome();
    }
}
