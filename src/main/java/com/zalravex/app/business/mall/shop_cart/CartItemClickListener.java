/*
 * Opens the goods detail screen when a cart row is tapped. Each adapter item is read as a map
 * whose "data" entry holds the row's payload.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.mall.shop_cart.list.CartGoodsItem;

import java.util.Map;

class CartItemClickListener implements AdapterView.OnItemClickListener {
    final ShopCartFragment fragment;

    CartItemClickListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = fragment.adapter.getItem(position);
        // Assumes every adapter item is a Map; any other type throws ClassCastException here.
        Map<String, Object> map = (Map<String, Object> ) item;
        Object data = map.get("data");
        // Only CartGoodsItem rows with a non-empty goods id start GoodsDetailActivity. Taps on
        // other rows do nothing.
        if (data instanceof CartGoodsItem) {
            CartGoodsItem goods = (CartGoodsItem) data;
            if (goods != null && !TextUtils.isEmpty(goods.getGoodsId())) {
                fragment.startActivity(GoodsDetailActivity.buildIntent(fragment.activity, goods.getGoodsId()));
            }
        }
    }
}
