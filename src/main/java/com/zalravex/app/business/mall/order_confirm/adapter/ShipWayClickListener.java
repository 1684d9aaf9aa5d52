/*
 * Opens the shipping-type dialog for one supplier when its ship row is tapped, but only while the
 * owning adapter has shipping enabled. The dialog opens with the first type marked. The holder's
 * ship-fee text is passed on so that a later pick can update it.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.zalravex.app.model.mall.order_confirm.LogisType;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

import java.util.ArrayList;

class ShipWayClickListener implements View.OnClickListener {
    final ShopOrderAdapter adapter;
    final OrderConfirmList shop;
    final ShopViewHolder holder;
    ShipWayClickListener(ShopOrderAdapter adapter, OrderConfirmList shop, ShopViewHolder holder) {
        this.adapter = adapter;
        this.shop = shop;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.shipWayEnabled) {
            ArrayList<LogisType> logisType = shop.getLogisType();
            adapter.showShipWayDialog(shop, logisType,0,holder.shipFeeText);
        }
    }
}
