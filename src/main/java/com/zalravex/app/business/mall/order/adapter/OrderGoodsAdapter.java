/*
 * Fills the goods rows nested inside one order card, and shows at most two rows unless it is built
 * with expanded set to true. getView inflates a row or reuses one, keeps its views in an
 * OrderGoodsViewHolder stored as the view tag, then sets the name, quantity, prices, image and a
 * status label for each good. The order-level status string decides which quantity line appears
 * and whether the status label is shown. Each good's own status picks the label colour. A tap on
 * any row calls the Reloadable given at construction, through OrderGoodsClickListener.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order.Reloadable;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order.OrderGoodsItem;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private List<OrderGoodsItem> goodsList;
    private final DisplayImageOptions imageOptions;
    /**
     * Fixed for the adapter's lifetime. Showing all goods means building a new adapter with true,
     * as the "more" click in OrderListViewHolder does.
     */
    private boolean expanded = false;
    private String orderStatus;


    /**
     * Package-private so that OrderGoodsClickListener can call it. A tap on any row of this list
     * runs its reload, so it must not be null once rows can be clicked.
     */
    Reloadable listener;

    public OrderGoodsAdapter(Context context, List<OrderGoodsItem> datas,
                             Reloadable listener, boolean expanded, String orderStatus) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goodsList = datas;
        this.listener = listener;
        this.expanded = expanded;
        this.orderStatus=orderStatus;

        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_white);
    }

    // 未展开时最多显示两件商品
    @Override
    public int getCount() {
        // Example: five goods give 2 while collapsed and 5 when expanded, and one good gives 1
        // either way. While collapsed, positions past 1 are never requested.
        return goodsList.size() > 2 && !expanded ? 2 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The goods id string is parsed as a decimal long, so a null or non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(goodsList.get(position).getGoodsId());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LogUtils.logError("test", "----------------------订单" + getCount());
        OrderGoodsViewHolder holder = new OrderGoodsViewHolder(this);
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_goods, null, false);
            holder.tvGoodsCount = (TextView) view.findViewById(R.id.tv_goods_count);
            holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            holder.ivGoodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            holder.tvMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);
            holder.tvGoodsQuantity = (TextView) view.findViewById(R.id.tv_goods_count2);
            holder.tvOrderRefund=(TextView)view.findViewById(R.id.tv_order_refund);
            holder.tvGoodsStock=(TextView)view.findViewById(R.id.tv_goods_stock);
            // The holder travels with the view, so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) view.getTag();
        }

        final OrderGoodsItem item = goodsList.get(position);

        // Only "0" to "3" are handled. A null or other status leaves these three views with the
        // visibility set by the layout or by the row's earlier use. "0" and "1" hide the status
        // label and show the attribute line, while "2" and "3" also show the label. In every
        // handled case the short quantity line stays hidden.
        if (orderStatus!=null){
            switch (orderStatus){
                case "0":
                    holder.tvOrderRefund.setVisibility(View.GONE);
                    holder.tvGoodsCount.setVisibility(View.VISIBLE);
                    holder.tvGoodsQuantity.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.tvOrderRefund.setVisibility(View.GONE);
                    holder.tvGoodsCount.setVisibility(View.VISIBLE);
                    holder.tvGoodsQuantity.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.tvGoodsCount.setVisibility(View.VISIBLE);
                    holder.tvGoodsQuantity.setVisibility(View.GONE);
                    holder.tvOrderRefund.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.tvGoodsCount.setVisibility(View.VISIBLE);
                    holder.tvGoodsQuantity.setVisibility(View.GONE);
                    holder.tvOrderRefund.setVisibility(View.VISIBLE);
                    break;
            }

        }
        holder.tvOrderRefund.setText(item.getGoodsStatusDesc());
        // Statuses 0 and 3 share one colour and statuses 1 and 2 share another. Any other value
        // keeps whatever colour the recycled row last had.
        switch (item.getGoodsStatus()){
            case 0:
                holder.tvOrderRefund.setTextColor(Color.parseColor("#222222"));
                break;
            case 1:
                holder.tvOrderRefund.setTextColor(Color.parseColor("#ff5666"));
                break;
            case 2:
                holder.tvOrderRefund.setTextColor(Color.parseColor("#ff5666"));
                break;
            case 3:
                holder.tvOrderRefund.setTextColor(Color.parseColor("#222222"));
                break;
        }
        // The "1".equals form lets a null flag simply hide the view.
        holder.tvGoodsStock.setVisibility("1".equals(item.getIsSeckill()) ? View.VISIBLE : View.GONE);
        holder.tvGoodsName.setText(item.getGoodsName());
        holder.tvGoodsCount.setText(context.getString(R.string.order_detail_sku_tip, item.getGoodsAttr(), item.getGoodsNumber()));
        holder.tvGoodsQuantity.setText("X"+item.getGoodsNumber());

        holder.tvGoodsPrice.setText(TextFormatter.formatPrice(context, item.getGoodsPrice(), 11));
        holder.tvMarketPrice.setText(context.getString(R.string.common_price, item.getGoodsMarketPrice()));

        CommonUtils.setStrikeThrough(holder.tvMarketPrice);
        ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.ivGoodsImage, imageOptions);
        view.requestFocus();
        // A new listener is made on every bind, and every row, whatever its position, triggers the
        // same Reloadable.
        view.setOnClickListener(new OrderGoodsClickListener(this));
        return view;
    }
}
