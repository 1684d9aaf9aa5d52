/*
 * Click handler on a supplier row's content area. It logs a fixed tag and message, then reports
 * the supplier at the captured position to the adapter's SupplierSelectListener, reading shops at
 * click time.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class ShopSubmitClickListener implements View.OnClickListener {
    final ShopOrderAdapter adapter;
    final int position;
    ShopSubmitClickListener(ShopOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logError("orderadapter","resgsdhdfhdgsfdasfgh");
        adapter.callback.onSupplierSelected(this.adapter.shops.get(this.position));
    }
}
