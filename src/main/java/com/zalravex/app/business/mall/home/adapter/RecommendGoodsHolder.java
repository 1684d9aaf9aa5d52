/*
 * Caches the child views of one recommended-goods row, including the clickable item view that the
 * adapter tags with this holder. It also carries the position and GoodsRecommandInfo the row
 * currently shows, which the adapter rewrites on each bind.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.GoodsRecommandInfo;

public class RecommendGoodsHolder {
    /**
     * Keeps a reference to the adapter that created the row.
     */
    final RecommendGoodsAdapter adapter;
    public int position;
    public GoodsRecommandInfo goodsInfo;
    public View itemView;
    public TextView sellOutText;
    public ImageView image;
    public TextView stockText;
    public TextView nameText;
    public TextView priceText;
    public TextView marketPriceText;

    public RecommendGoodsHolder(RecommendGoodsAdapter adapter, View view) {
        this.adapter = adapter;
        bindViews(this, view);
    }

    private void bindViews(RecommendGoodsHolder holder, View view) {
        // findViewById also checks the view itself, so this id may be the root of the row or any
        // descendant.
        holder.itemView = view.findViewById(R.id.v_item_search_result);
        holder.sellOutText = (TextView) view.findViewById(R.id.tv_sell_out);
        holder.image = (ImageView) view.findViewById(R.id.iv_goods_image);
        holder.stockText = (TextView) view.findViewById(R.id.tv_goods_stock);
        holder.nameText = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_goods_price);
        holder.marketPriceText = (TextView) view.findViewById(R.id.tv_market_price);
    }
}
