/*
 * Closes the shipping dialog through CommonUtils.dismissSafely when the dialog's transparent view
 * is tapped, leaving the stored express id unchanged.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ShipWayDismissListener implements View.OnClickListener {
    final ShopOrderAdapter adapter;
    ShipWayDismissListener(ShopOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(adapter.shipWayDialog);
    }
}
