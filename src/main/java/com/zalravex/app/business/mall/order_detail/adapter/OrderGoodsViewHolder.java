package com.zalravex.app.business.mall.order_detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.model.mall.order_detail.OrderGoodsInfo;

/**
 * Holds a goods row of the order detail, kept in the row's tag (and in the tags of its detail view
 * and refund label, so the click listener reaches goodsInfo).
 */
public class OrderGoodsViewHolder {
    TextView countText;
    TextView nameText;
    TextView priceText;
    ImageView imageView;
    TextView sizeText;
    TextView marketPriceText;
    TextView quantityText;
    TextView refundText;
    TextView stockText;
    View detailView;
    public OrderGoodsInfo goodsInfo;

    final OrderGoodsAdapter adapter;

    OrderGoodsViewHolder(OrderGoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
