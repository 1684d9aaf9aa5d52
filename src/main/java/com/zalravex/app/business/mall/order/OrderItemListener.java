/*
 * Carries out row actions for OrderListActivity. Detail and pay start other activities with the
 * order id, and cancel hands off to the activity's cancel-reason dialog. Confirm receipt builds a
 * confirmation dialog whose two buttons are wired to CancelDialogCloser and
 * ConfirmReceiptListener.
 */
package com.zalravex.app.business.mall.order;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.order_detail.OrderDetailActivity;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.model.mall.order.OrderItemList;

class OrderItemListener implements OrderItemActions {
    final OrderListActivity activity;
     OrderItemListener(OrderListActivity activity){
        this.activity = activity;
    }

    @Override
    public void openDetail(OrderItemList order) {
        activity.startActivity(OrderDetailActivity.createIntent(activity.getApplicationContext(), order.getOrderId()));
    }

    @Override
    public void payOrder(OrderItemList order) {
        // PayActivity gets the order id and the "goods" argument; it is started without a request
        // code, so onActivityResult never sees its result.
        Intent intent = PayActivity.createIntent(activity.getApplicationContext(), order.getOrderId(), "goods");
        activity.startActivity(intent);
    }

    @Override
    public void cancelOrder(OrderItemList order) {
        activity.showCancelDialog(order.getOrderId());
    }

    @Override
    public void confirmReceipt(final OrderItemList order) {
        // Reuses the cancel dialog layout and swaps in the receive description. The buttons are
        // looked up on the inflated view, so finding them after show works.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View parent = View.inflate(activity, R.layout.dialog_order_cancel, null);
        builder.setView(parent);
        TextView tv_des = (TextView) parent.findViewById(R.id.tv_order_dialog_des);
        tv_des.setText(activity.getString(R.string.order_receive_des));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View btnCancel = parent.findViewById(R.id.btn_push_video_cancel);
        View btnOk = parent.findViewById(R.id.btn_push_video_ok);
        // Cancel only closes the dialog, while OK sends the confirm request and then closes it.
        btnCancel.setOnClickListener(new CancelDialogCloser(this,dialog));


        btnOk.setOnClickListener(new ConfirmReceiptListener(this,order,dialog));
    }
}
