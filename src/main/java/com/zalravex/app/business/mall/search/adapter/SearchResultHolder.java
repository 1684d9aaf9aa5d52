/*
 * Holds one search result cell, looking up its image, stock, name, price and market price views
 * once, and carries the position and item that the adapter sets on each bind.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.SearchResultItem;

public class SearchResultHolder extends RecyclerView.ViewHolder {
    public int position;
    public SearchResultItem item;
    public ImageView imageView;
    public TextView stockView;
    public TextView nameView;
    public TextView priceView;
    public TextView marketPriceView;

    public SearchResultHolder(View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView, so a row view must be given.
        super(itemView);
        bindViews(this, itemView);
    }

    /**
     * Each view is looked up by id once per row, and a missing id leaves its field null.
     */
    private void bindViews(SearchResultHolder holder, View itemView) {
        holder.imageView = (ImageView) itemView.findViewById(R.id.iv_goods_image);
        holder.stockView = (TextView) itemView.findViewById(R.id.tv_goods_stock);
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
        holder.priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
        holder.marketPriceView = (TextView) itemView.findViewById(R.id.tv_market_price);
    }
}
