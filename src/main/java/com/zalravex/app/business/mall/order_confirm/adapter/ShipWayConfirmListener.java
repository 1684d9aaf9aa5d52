/*
 * Handles the confirm button of the shipping dialog. If no express id is stored under this
 * supplier's id in the adapter's expressIds map, it shows a toast with a prompt string and leaves
 * the dialog open; otherwise it closes the dialog.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

class ShipWayConfirmListener implements View.OnClickListener {
    final ShopOrderAdapter adapter;
    final OrderConfirmList shop;
    ShipWayConfirmListener(ShopOrderAdapter adapter, OrderConfirmList shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {

        if(adapter.expressIds == null || adapter.expressIds.get(shop.getSupId()) == null){
            ToastUtils.showToast(this.adapter.context, this.adapter.context.getString(R.string.order_confirm_tip12), 0);
        } else{
            CommonUtils.dismissSafely(adapter.shipWayDialog);
        }
    }
}
