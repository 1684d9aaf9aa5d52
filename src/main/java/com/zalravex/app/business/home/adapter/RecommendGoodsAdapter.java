/*
 * Horizontal recycler adapter for recommended goods. Each bind fills the name, both prices and the
 * image, and shows the "more" view on the last row only. Taps report to the RecommendGoodsListener
 * given at construction: GoodsClickListener for a goods cell, MoreClickListener for the more view.
 * getColumnWidth, the screen width over columns, lets the home fragment place a tapped cell.
 * setGoods swaps the contents in place and refreshes every row.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.home.RecommendGoodsData;

import java.util.ArrayList;

public class RecommendGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Sets what getColumnWidth reports: a 1080px screen gives 360px per column.
     */
    public int columns = 3;
    private ArrayList<RecommendGoodsData> goods;
    private final LayoutInflater inflater;
    RecommendGoodsListener listener;
    /**
     * Built once per adapter when fields are initialised and shared by every goods image.
     */
    private final DisplayImageOptions options = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);

    public RecommendGoodsAdapter(Context context, RecommendGoodsListener listener, ArrayList<RecommendGoodsData> goods) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.listener = listener;
    }

    public int getColumnWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels / this.columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((GoodsViewHolder) viewHolder, i);
    }

    public GoodsViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.item_anchor_recommend_goods, viewGroup, false);
        GoodsViewHolder holder = new GoodsViewHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    public void bindHolder(GoodsViewHolder holder, int position) {
        RecommendGoodsData good = this.goods.get(position);
        holder.position = position;
        // Only the last item shows the "more" entry
        if (position == this.goods.size() - 1) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new MoreClickListener(this));
        } else {
            holder.moreView.setVisibility(View.GONE);
        }
        holder.position = position;
        holder.goods = good;
        if (good != null) {
            holder.nameView.setText(good.getGoodsName());
            // Market and retail prices go through the same formatter with the same arguments, so
            // they render alike apart from the strike-through.
            holder.marketPriceView.setText(TextFormatter.formatPriceSmallDecimal(this.context, good.getMarketPrice(), 12));
            holder.marketPriceView.getPaint().setAntiAlias(true);
            // Strike through the market price
            holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | 16);
            holder.priceView.setText(TextFormatter.formatPriceSmallDecimal(this.context, good.getRetailPrice(), 12));
            ImageLoaderHelper.getImageLoader(this.context).displayImage(good.getGoodsImg(), holder.imageView, this.options);
            // holder.itemView here is GoodsViewHolder's own field, the v_item child, so only that
            // child takes the tap.
            holder.itemView.setOnClickListener(new GoodsClickListener(this, good, position));
        }
    }

    /**
     * Clears and refills the held list in place; if that list came from the constructor, the
     * caller's list changes as well.
     */
    public void setGoods(ArrayList<RecommendGoodsData> goods) {
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        this.goods.clear();
        if (goods != null && goods.size() > 0) {
            this.goods.addAll(goods);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.goods != null ? this.goods.size() : 0;
    }
}
