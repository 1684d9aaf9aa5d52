/*
 * Shows new goods in a RecyclerView. Each row's whole view and its more view both use the click
 * listener given at construction. Binding stores the GoodsInfo on the holder, loads the image,
 * fills the prices and name, and shows the more view only on the last item. setGoods replaces the
 * contents in place and refreshes the list.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.home.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GoodsInfo> goods;
    View.OnClickListener clickListener;
    private DisplayImageOptions imageOptions;

    /**
     * The given list is stored without copying, so setGoods clears and refills that same list
     * object.
     */
    public NewGoodsAdapter(Context context, List<GoodsInfo> goods, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
        this.goods = goods;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    public NewGoodsHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_mall_home_newgoods, null);
        // The row listener is set once, at creation. The tapped goods can be found through the
        // holder kept in the view's tag, whose info changes on every bind.
        view.setOnClickListener(clickListener);
        NewGoodsHolder holder = new NewGoodsHolder(this, view);
        view.setTag(holder);
        return holder;
    }


    public void bindHolder(NewGoodsHolder holder, int position) {
        GoodsInfo info = goods.get(position);
        holder.info = info;
        ImageLoaderHelper.getImageLoader(context).displayImage(info.getGoodsImg(), holder.imageView, imageOptions);
        // Example: with 3 goods, only index 2 shows moreView. The others are set to GONE
        // explicitly because holders are recycled.
        if (position == goods.size() - 1) {
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
        }
        // Both prices go through TextFormatter, with 12 for the retail price and 10 for the market
        // price as the last argument.
        holder.priceView.setText(TextFormatter.formatPrice(context, info.getRetailPrice(), 12));
        holder.marketPriceView.setText(TextFormatter.formatPrice(context, info.getMarketPrice(), 10));
        CommonUtils.setStrikeThrough(holder.marketPriceView);
        holder.nameView.setText(info.getGoodsName());

    }

    public void setGoods(List<GoodsInfo> goods) {
        // A null list is replaced by a new ArrayList. Null or empty input leaves the list empty.
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        this.goods.clear();
        if (null != goods && goods.size() > 0) {
            this.goods.addAll(goods);
        }
        // Runs in every case, so clearing the list is also shown.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewGoodsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
