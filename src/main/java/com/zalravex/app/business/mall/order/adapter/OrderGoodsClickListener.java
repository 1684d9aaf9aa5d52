/*
 * Forwards a tap on any goods row to the owning adapter's Reloadable after logging. The tapped row
 * itself is not passed on.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class OrderGoodsClickListener implements View.OnClickListener {

    final OrderGoodsAdapter adapter;

    OrderGoodsClickListener(OrderGoodsAdapter adapter) {
        this.adapter =adapter;

    }

    @Override
    public void onClick(View view) {

        LogUtils.logError("adapter", "resgsdhdfhdgsfdasfgh");

        adapter.listener.reload();

    }
}
