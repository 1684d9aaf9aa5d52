/*
 * Shows goods in a RecyclerView. Each bind loads the goods image, fills the retail price, the
 * struck-through market price and the name, and shows the more view only on the last item. It also
 * attaches a GoodsItemClickListener that opens that item's detail screen. The more view's click
 * goes to the listener passed in, which GoodsHolder attaches once.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.home.GoodsInfo;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    /**
     * 商品列表数据
     */
    private List<GoodsInfo> goods;

    /**
     * 图片的加载参数
     */
    private final DisplayImageOptions imageOptions;

    /**
     * 上下文对象
     */
    Context context;

    private final LayoutInflater inflater;

    View.OnClickListener clickListener;

    public GoodsAdapter(Context context, List<GoodsInfo> goods, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.clickListener = clickListener;
        // Images fall back to the default goods icon set in these options.
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items, so bindHolder is never called on it.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }


    public GoodsHolder createHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the root's XML layout params are not read.
        View view = View.inflate(parent.getContext(), R.layout.item_mall_home_goods, null);
        GoodsHolder holder = new GoodsHolder(this, view);
        view.setTag(holder);
        return holder;
    }


    public void bindHolder(GoodsHolder holder, int position) {
        GoodsInfo info = goods.get(position);
        ImageLoaderHelper.getImageLoader(context).displayImage(info.getGoodsImg(), holder.imageView, imageOptions);
        // Both prices go through TextFormatter, with 12 for the retail price and 10 for the market
        // price as the last argument.
        holder.priceView.setText(TextFormatter.formatPrice(context, info.getRetailPrice(), 12));
        holder.marketPriceView.setText(TextFormatter.formatPrice(context, info.getMarketPrice(), 10));
        CommonUtils.setStrikeThrough(holder.marketPriceView);
        // Example: with 5 goods, only position 4 shows moreView. GONE is set explicitly on the
        // others because holders are recycled.
        if (position == goods.size() - 1) {
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
        }
        holder.nameView.setText(info.getGoodsName());
        // A new listener is made on each bind, so it always refers to the goods currently shown in
        // the row.
        holder.detailView.setOnClickListener(new GoodsItemClickListener(this, info));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
