/*
 * Adapter for an order's goods rows. Each row shows name, attributes and count, formatted price,
 * struck-through market price and image. It shows a stock label for seckill items. The refund
 * label is shown or hidden by the adapter-wide displayType and coloured by each item's goods
 * status. The detail view and refund label both carry the row's holder as their tag and share one
 * click listener, so the listener can read holder.goodsInfo to learn which item was tapped.
 */
package com.zalravex.app.business.mall.order_detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order_detail.OrderGoodsInfo;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    /**
     * Built once, so every row shares the same image options with a white default drawable as
     * placeholder.
     */
    private final DisplayImageOptions imageOptions;
    private final LayoutInflater inflater;
    private List<OrderGoodsInfo> goodsList;
    private int displayType;
    private Context context;
    private View.OnClickListener clickListener;

    public OrderGoodsAdapter(Context context, List<OrderGoodsInfo> goodsList, int displayType,View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goodsList = goodsList;
        this.displayType = displayType;
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(
                com.zalravex.app.R.drawable.icon_default_white);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range check; this relies on callers staying within getCount.
        return this.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The goods id is parsed as a long, so a non-numeric id throws NumberFormatException.
        return Long.parseLong(this.goodsList.get(position).getGoodsId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but on a recycled row it is replaced by the holder
        // stored in the view's tag.
        OrderGoodsViewHolder holder = new OrderGoodsViewHolder(this);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_order_goods, null, false);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_goods_count);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_goods_size);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_market_price);
            holder.quantityText = (TextView) convertView.findViewById(R.id.tv_goods_count2);
            holder.refundText  = (TextView)convertView.findViewById(R.id.tv_order_refund);
            holder.stockText = (TextView)convertView.findViewById(R.id.tv_goods_stock);
            holder.detailView = convertView.findViewById(R.id.v_detail);
            // The second quantity label is hidden when the row is inflated; binding below sets its
            // text but not its visibility.
            holder.quantityText.setVisibility(View.GONE);
            convertView.setTag(holder);
            // Tagging the clickable children with the holder lets the shared click listener find
            // the row's current item.
            holder.detailView.setTag(holder);
            holder.refundText.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }
        holder.detailView.setOnClickListener(clickListener);
        OrderGoodsInfo item = this.goodsList.get(position);
        // Reassigned on every bind, so a recycled row's holder points at the item now shown rather
        // than the one first bound.
        holder.goodsInfo = item;
        holder.refundText.setOnClickListener(clickListener);
        if(item.isSecKill()){
            holder.stockText.setVisibility(View.VISIBLE);
        }else{
            holder.stockText.setVisibility(View.GONE);
        }
        // displayType 3 or 4 shows the refund label, and 2, 5 or 6 hide it. Any other value leaves
        // the visibility as it was, the layout default for a new row or the last setting for a
        // recycled one.
        switch(displayType){
            case 2:
                holder.refundText.setVisibility(View.GONE);
                break;
            case 3:
                holder.refundText.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.refundText.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.refundText.setVisibility(View.GONE);
                break;
            case 6:
                holder.refundText.setVisibility(View.GONE);
                break;
        }
        holder.refundText.setText(item.getGoodsStatusDesc());
        // Statuses 1 and 2 get the red shade and 0 and 3 the dark one. Any other status keeps
        // whatever colour the row already had.
        switch (item.getGoodsStatus()){
            case 0:
                holder.refundText.setTextColor(Color.parseColor("#222222"));
                break;
            case 1:
                holder.refundText.setTextColor(Color.parseColor("#ff5666"));
                break;
            case 2:
                holder.refundText.setTextColor(Color.parseColor("#ff5666"));
                break;
            case 3:
                holder.refundText.setTextColor(Color.parseColor("#222222"));
                break;
        }
        holder.nameText.setText(item.getGoodsName());
        holder.countText.setText(context.getString(R.string.order_detail_sku_tip, item.getGoodsAttr(),
                item.getGoodsNumber()));
        // For a goods number of 3 this gives "X3".
        holder.quantityText.setText("X"+item.getGoodsNumber());
        holder.priceText.setText(TextFormatter.formatPrice(
                context, item.getGoodsPrice(), 11));
        holder.marketPriceText.setText(context.getString(R.string.common_price, item.getGoodsMarketPrice()));
        // Applied on every bind; market price is shown for reference next to the selling price.
        CommonUtils.setStrikeThrough(holder.marketPriceText);
        ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.imageView, this.imageOptions);
        convertView.requestFocus();
        return convertView;
    }
}
