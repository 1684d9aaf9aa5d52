/*
 * On click, asks the activity to confirm shipping for the order id of its current order info.
 */
package com.zalravex.app.business.mall.order_detail;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderActionClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmShipping(activity.orderInfo.getOrderId());
    }
}
