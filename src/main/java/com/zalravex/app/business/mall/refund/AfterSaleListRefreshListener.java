/*
 * Pull-to-refresh handler: it sets the activity's page index from the adapter's page count at the
 * current page size, then asks the activity to load the return list.
 */
package com.zalravex.app.business.mall.refund;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * 刷新监听
 */
class AfterSaleListRefreshListener implements OnRefreshListener {
    final AfterSaleListActivity activity;

    AfterSaleListRefreshListener(AfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.pageIndex = activity.adapter.getPageCount(activity.pageSize);
        activity.loadReturnList();
    }
}
