package com.zalravex.app.business.mall.order_confirm.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

/**
 * Keeps a shop's note to the seller in the adapter's remarks, by supplier id, for the order submit.
 */
class ShopRemarkWatcher implements TextWatcher {
    final ShopOrderAdapter adapter;
    final OrderConfirmList shop;
    final ShopViewHolder holder;

    ShopRemarkWatcher(ShopOrderAdapter adapter, OrderConfirmList shop, ShopViewHolder holder) {
        this.adapter = adapter;
        this.shop = shop;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.remarks.put(shop.getSupId(), s.toString());
    }
}
