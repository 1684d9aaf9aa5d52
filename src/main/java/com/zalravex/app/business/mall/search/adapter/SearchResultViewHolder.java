/*
 * Looks up the child views of one search-result row or grid cell when it is created, so binding
 * does not repeat findViewById. The adapter writes item and position on each bind.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.SearchResultItem;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hides RecyclerView.ViewHolder's own itemView field. bindViews assigns the same root view to
     * it.
     */
    public View itemView;
    public ImageView goodsImage;
    public TextView stockLabel;
    public TextView nameText;
    public TextView soldOutText;
    public TextView priceText;
    /**
     * Set by the adapter's bindHolder so the click listener can reach the bound goods item through
     * the view's tag.
     */
    public SearchResultItem item;
    public int position;
    public TextView marketPriceText;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        bindViews(this, itemView);
    }

    /**
     * Both layouts must contain these ids, or the matching fields stay null. The sold-out id is
     * looked up in both layouts.
     */
    private void bindViews(SearchResultViewHolder holder, View rootView) {
        holder.itemView = rootView;
        holder.goodsImage = (ImageView) rootView.findViewById(R.id.iv_goods_image);
        holder.stockLabel = (TextView) rootView.findViewById(R.id.tv_goods_stock);
        holder.nameText = (TextView) rootView.findViewById(R.id.tv_goods_name);
        holder.priceText = (TextView) rootView.findViewById(R.id.tv_goods_price);
        holder.marketPriceText = (TextView) rootView.findViewById(R.id.tv_market_price);
        holder.soldOutText = (TextView) rootView.findViewById(R.id.tv_sell_out);
    }
}
