/*
 * Recycler holder for a recommended goods cell: name, sale price, market price, image and a "more"
 * view, plus the goods and position last bound. All views are looked up once in the constructor.
 */
package com.zalravex.app.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.home.RecommendGoodsData;

public class GoodsViewHolder extends RecyclerView.ViewHolder {
    final RecommendGoodsAdapter adapter;
    public ImageView imageView;
    public RecommendGoodsData goods;
    public TextView marketPriceView;
    public TextView priceView;
    public TextView nameView;
    public View moreView;
    public int position;
    /**
     * This field hides RecyclerView.ViewHolder's own itemView. It holds the v_item child, not the
     * row root, so code that goes through holder.itemView on this type touches only that child.
     */
    public View itemView;

    public GoodsViewHolder(RecommendGoodsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bindViews(this, itemView);
    }

    private void bindViews(GoodsViewHolder holder, View itemView) {
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
        holder.priceView = (TextView) itemView.findViewById(R.id.tv_real_price);
        holder.marketPriceView = (TextView) itemView.findViewById(R.id.tv_market_price);
        holder.imageView = (ImageView) itemView.findViewById(R.id.iv_goods);
        holder.moreView = itemView.findViewById(R.id.v_more);
        holder.itemView = itemView.findViewById(R.id.v_item);
    }
}
