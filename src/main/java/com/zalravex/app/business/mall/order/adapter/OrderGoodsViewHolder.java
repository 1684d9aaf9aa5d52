/*
 * Holds the views of one goods row so that OrderGoodsAdapter looks them up once per inflated view
 * and then reuses them through the view tag.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderGoodsViewHolder {
    public  TextView tvGoodsCount;
    public  TextView tvGoodsName;
    ImageView ivGoodsImage;
    public  TextView tvGoodsPrice;
    public  TextView tvMarketPrice;
    public  TextView tvGoodsQuantity;
    public  TextView tvOrderRefund;

    public  TextView tvGoodsStock;

    final OrderGoodsAdapter adapter;

    OrderGoodsViewHolder(OrderGoodsAdapter adapter)  {
        this.adapter = adapter;

    }
}
