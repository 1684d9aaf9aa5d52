/*
 * Closes the given alert dialog on click; the confirm-receipt dialog uses it for its cancel
 * button, so no request is sent.
 */
package com.zalravex.app.business.mall.order;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CancelDialogCloser implements View.OnClickListener {
    final OrderItemListener owner;
    final AlertDialog dialog;

    CancelDialogCloser(OrderItemListener owner,AlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
