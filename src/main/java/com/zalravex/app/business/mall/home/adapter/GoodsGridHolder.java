/*
 * Caches the child views of one goods grid cell, so they are looked up once per inflated cell. It
 * also carries the position and GoodsInfo the cell currently shows, which the adapter rewrites on
 * each bind.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.GoodsInfo;

public class GoodsGridHolder {
    public int position;
    public GoodsInfo goodsInfo;
    public TextView seckillText;
    public ImageView image;
    public TextView stockText;
    public TextView nameText;
    public TextView priceText;
    public TextView marketPriceText;

    public GoodsGridHolder(View view) {
        bindViews(this, view);
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, and the matching field then
     * stays null.
     */
    private void bindViews(GoodsGridHolder holder, View view) {
        holder.image = (ImageView) view.findViewById(R.id.iv_goods_image);
        holder.stockText = (TextView) view.findViewById(R.id.tv_goods_stock);
        holder.nameText = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_goods_price);
        holder.marketPriceText = (TextView) view.findViewById(R.id.tv_market_price);
        holder.seckillText = (TextView) view.findViewById(R.id.tv_goods_seckill);
    }
}
