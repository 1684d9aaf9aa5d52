/*
 * Click handler set on each goods row by OrderGoodsAdapter. A click logs a fixed tag and message,
 * then calls refresh on the adapter's Refreshable listener.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class GoodsItemClickListener implements View.OnClickListener {
    final OrderGoodsAdapter adapter;

    GoodsItemClickListener(OrderGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logError("adapter","resgsdhdfhdgsfdasfgh");
        this.adapter.listener.refresh();
    }
}
