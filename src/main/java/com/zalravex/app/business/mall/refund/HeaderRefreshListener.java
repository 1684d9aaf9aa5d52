/*
 * Handles pull-down on the after-sale list: it resets to page 1 and reloads, so the reply replaces
 * the whole list.
 */
package com.zalravex.app.business.mall.refund;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnRefreshListener {
    final AfterSaleListActivity activity;

    HeaderRefreshListener(AfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadReturnList();
    }
}
