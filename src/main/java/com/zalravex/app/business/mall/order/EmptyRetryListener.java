/*
 * Retry callback for the activity's layout controller; reloads orders with the current status and
 * pageNum.
 */
package com.zalravex.app.business.mall.order;

import com.melrifen.base.ui.layout.OnRetryListener;

class EmptyRetryListener implements OnRetryListener {
    final OrderListActivity activity;

     EmptyRetryListener(OrderListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadOrders();
    }
}
