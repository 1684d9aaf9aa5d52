/*
 * Keeps the views of one goods row. OrderGoodsAdapter.getView fills it and stores it as the row
 * tag, so a recycled row reads the views back from the tag instead of looking them up again.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
    final OrderGoodsAdapter adapter;
    public TextView nameText;
    public TextView countText;
    public TextView priceText;
    public TextView marketPriceText;
    public TextView skuText;
    public TextView stockText;
    ImageView imageView;

    GoodsViewHolder(OrderGoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
