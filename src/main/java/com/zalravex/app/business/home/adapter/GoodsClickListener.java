/*
 * Click listener made for each goods row at bind time; it captures that row's goods and position
 * and passes them to the adapter's RecommendGoodsListener through onGoodsClick.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;

import com.zalravex.app.model.home.RecommendGoodsData;

class GoodsClickListener implements View.OnClickListener {
    final RecommendGoodsAdapter adapter;
    final RecommendGoodsData goods;
    final int position;

    GoodsClickListener(RecommendGoodsAdapter adapter, RecommendGoodsData goods, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onGoodsClick(this.goods, this.position);
    }
}
