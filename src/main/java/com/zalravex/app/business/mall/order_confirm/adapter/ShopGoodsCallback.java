/*
 * Refreshable given to each supplier's goods list. refresh reports the supplier at the captured
 * position to the adapter's SupplierSelectListener, reading shops at the time of the call.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import com.zalravex.app.business.mall.order_confirm.Refreshable;

class ShopGoodsCallback implements Refreshable {
    final ShopOrderAdapter adapter;

    final int position;
    ShopGoodsCallback( ShopOrderAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void refresh() {
        this.adapter.callback.onSupplierSelected(this.adapter.shops.get(this.position));
    }
}
