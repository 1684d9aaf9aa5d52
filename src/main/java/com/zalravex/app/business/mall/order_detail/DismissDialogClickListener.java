/*
 * Click handler that closes the AlertDialog it was given when it was built; the activity reference
 * is stored but not used here.
 */
package com.zalravex.app.business.mall.order_detail;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(OrderDetailActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
