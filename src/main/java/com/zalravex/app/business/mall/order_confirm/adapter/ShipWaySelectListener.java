/*
 * Receives the type picked in the shipping dialog for one supplier. It records the type's express
 * id under the supplier id in expressIds, and writes express name, a string resource and freight
 * into the ship-fee TextView captured when the dialog opened. It then closes the dialog. Because
 * getView prefers the recorded id, the pick stays in place when the list is redrawn.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order_confirm.LogisTypeListener;
import com.zalravex.app.model.mall.order_confirm.LogisType;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

class ShipWaySelectListener implements LogisTypeListener {
    final ShopOrderAdapter adapter;
    final OrderConfirmList shop;
    final TextView textView;
    ShipWaySelectListener(ShopOrderAdapter adapter, OrderConfirmList shop, TextView textView) {
        this.adapter = adapter;
        this.shop = shop;
        this.textView = textView;
    }

    @Override
    public void onLogisTypeSelected(LogisType type, int index) {
        adapter.expressIds.put(shop.getSupId(), type.getExpressId());
        this.textView.setText(type.getExpressName() + this.adapter.context.getString(R.string.order_confirm_tip9) + type.getFreight());
        CommonUtils.dismissSafely(adapter.shipWayDialog);
    }
}
