/*
 * Receives a cancel reason picked in the reason chooser and passes it straight to the activity's
 * reason-based order request.
 */
package com.zalravex.app.business.mall.order_detail;

import com.zalravex.app.business.mall.order_detail.view.CancelReasonListener;

class OrderDetailCallbackListener implements CancelReasonListener {

    final OrderDetailActivity activity;

    OrderDetailCallbackListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReasonSelected(String reason) {
        activity.requestOrderActionWithReason(reason);
    }
}
