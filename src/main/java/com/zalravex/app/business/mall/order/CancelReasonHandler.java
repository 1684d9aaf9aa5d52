/*
 * Passes the reason picked in the cancel dialog to OrderListActivity.cancelOrder, together with
 * the order id captured when the dialog was opened.
 */
package com.zalravex.app.business.mall.order;

import com.zalravex.app.business.mall.order_detail.view.CancelReasonListener;

class CancelReasonHandler implements CancelReasonListener {
    final OrderListActivity activity;
    final String orderId;

    CancelReasonHandler(OrderListActivity activity,String orderId){
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onReasonSelected(String content) {
        activity.cancelOrder(orderId, content);
    }
}
