/*
 * ViewHolder for one new-goods item. It finds the image, name, price and market price views and
 * the more view once, and keeps the GoodsInfo last bound by NewGoodsAdapter. The more view's click
 * listener is taken from the adapter here, so it stays fixed for the life of the holder.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.GoodsInfo;

public class NewGoodsHolder extends RecyclerView.ViewHolder {
    final NewGoodsAdapter adapter;
    public View view;
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public TextView marketPriceView;
    public View moreView;
    /**
     * Replaced on every bind, so it always matches the item the row currently shows.
     */
    public GoodsInfo info;

    public NewGoodsHolder(NewGoodsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
        imageView = (ImageView) view.findViewById(R.id.iv_goods_image);
        nameView = (TextView) view.findViewById(R.id.tv_goods_name);
        priceView = (TextView) view.findViewById(R.id.tv_goods_price);
        marketPriceView = (TextView) view.findViewById(R.id.tv_market_price);
        // This layout's more view has the id v_more1, not the v_more used by GoodsHolder.
        moreView = view.findViewById(R.id.v_more1);
        moreView.setOnClickListener(adapter.clickListener);
    }
}
