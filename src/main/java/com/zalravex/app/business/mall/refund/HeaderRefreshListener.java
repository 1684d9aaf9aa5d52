package com.zalravex.app.business.mall.refund;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnHeaderRefreshListener {
    final AfterSaleListActivity activity;

    HeaderRefreshListener(AfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadReturnList();
    }
}
