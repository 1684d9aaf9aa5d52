package com.zalravex.app.business.mall.order_confirm.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the note typed in a row to the seller of the shop that the row shows, in the adapter's
 * remarks by supplier id, for the order submit.
 */
class ShopRemarkWatcher implements TextWatcher {
    final ShopOrderAdapter adapter;
    final ShopViewHolder holder;

    ShopRemarkWatcher(ShopOrderAdapter adapter, ShopViewHolder holder) {
        this.adapter = adapter;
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
        adapter.remarks.put(holder.shop.getSupId(), s.toString());
    }
}
