/*
 * Opens the goods detail screen for the GoodsInfo captured when the row was bound. The screen is
 * started through the adapter's context with that goods id.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.view.View;

import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.mall.home.GoodsInfo;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final GoodsInfo info;

    GoodsItemClickListener(GoodsAdapter adapter, GoodsInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(GoodsDetailActivity.buildIntent(adapter.context,info.getGoodsId()));
    }
}
