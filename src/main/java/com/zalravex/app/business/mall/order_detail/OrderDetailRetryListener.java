package com.zalravex.app.business.mall.order_detail;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * Retry handler for the order detail screen; reruns the activity's loadOrderDetail.
 */
class OrderDetailRetryListener implements OnRetryListener {

    final OrderDetailActivity activity;

    OrderDetailRetryListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadOrderDetail();
    }
}
