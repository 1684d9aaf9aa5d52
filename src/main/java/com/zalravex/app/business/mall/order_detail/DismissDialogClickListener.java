package com.zalravex.app.business.mall.order_detail;

import android.support.v7.app.s;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final s dialog;

    DismissDialogClickListener(OrderDetailActivity activity, s dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
