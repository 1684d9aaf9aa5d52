/*
 * Registered as the header pull listener. It sets refreshPage to 1 and calls loadOrders, which
 * requests the current status at the page held in pageNum.
 */
package com.zalravex.app.business.mall.order;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final OrderListActivity activity;

    HeaderRefreshListener(OrderListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.refreshPage = 1;
        activity.loadOrders();
    }
}
