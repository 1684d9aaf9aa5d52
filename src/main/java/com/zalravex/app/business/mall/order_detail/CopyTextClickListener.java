/*
 * Closes the order detail activity's contact dialog when clicked, through a dismiss helper, and
 * does nothing else.
 */
package com.zalravex.app.business.mall.order_detail;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class CopyTextClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    CopyTextClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.contactDialog);
    }
}
