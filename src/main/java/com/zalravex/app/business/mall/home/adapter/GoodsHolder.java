/*
 * ViewHolder for one goods item. It looks up the image, name, price and market price views, the
 * detail area and the more view once, at construction. The more view's click listener is set here
 * from the adapter, so it stays the same across rebinds. The detail area's listener is replaced by
 * GoodsAdapter on each bind.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class GoodsHolder extends RecyclerView.ViewHolder {
    final GoodsAdapter adapter;
    public View view;
    public View detailView;
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public TextView marketPriceView;
    public View moreView;

    public GoodsHolder(GoodsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.view = view;
        detailView = view.findViewById(R.id.v_detail);
        imageView = (ImageView) view.findViewById(R.id.iv_goods_image);
        nameView = (TextView) view.findViewById(R.id.tv_goods_name);
        priceView = (TextView) view.findViewById(R.id.tv_goods_price);
        marketPriceView = (TextView) view.findViewById(R.id.tv_market_price);
        moreView = view.findViewById(R.id.v_more);
        detailView = view.findViewById(R.id.v_detail);
        // Reads adapter.clickListener at construction, so the adapter must already hold its
        // listener when holders are created.
        moreView.setOnClickListener(adapter.clickListener);
    }
}
