/*
 * Handles the OK button of the confirm-receipt dialog. It sends the confirm request for the
 * captured order through the owner's activity, then closes the dialog. The reply reaches
 * OrderListActivity.onSuccess as task 2203, which reloads page 1 on success.
 */
package com.zalravex.app.business.mall.order;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zalravex.app.model.mall.order.OrderItemList;

class ConfirmReceiptListener implements View.OnClickListener {
    final OrderItemListener owner;
    final OrderItemList order;
    final AlertDialog dialog;

    ConfirmReceiptListener(OrderItemListener owner,OrderItemList order,AlertDialog dialog){
        this.owner = owner;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request starts before the dialog closes; confirmShipping opens a non-cancellable
        // loading dialog.
        owner.activity.confirmShipping(order.getOrderId());
        dialog.dismiss();
    }
}
