package com.zalravex.app.business.mall.order;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Attached as the footer pull listener. pageNum comes from the adapter's getPageCount with the
 * same page size of 20 used in loadOrders.
 */
class FooterRefreshListener implements OnRefreshListener {
    final OrderListActivity activity;

     FooterRefreshListener(OrderListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Without an adapter, no page number can be worked out, so nothing is requested.
        if (activity.orderAdapter != null) {
            activity.pageNum = activity.orderAdapter.getPageCount(20);
            activity.loadOrders();
        }
    }
}
