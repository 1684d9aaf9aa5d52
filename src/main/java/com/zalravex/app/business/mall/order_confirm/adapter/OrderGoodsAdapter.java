/*
 * Binds one supplier's goods into the nested list of the order-confirm screen, one row per
 * OrderConfirmListItem. Each row shows name, count, formatted price, struck-through market price,
 * attribute value, image, and a stock label shown only for seckill goods. ShopOrderAdapter creates
 * one per supplier row and passes in a Refreshable. Each goods row click goes through
 * GoodsItemClickListener to that Refreshable, which reports the parent supplier as selected. Views
 * are recycled through the GoodsViewHolder stored in the row tag.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order_confirm.Refreshable;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmListItem;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<OrderConfirmListItem> items;
    private final DisplayImageOptions imageOptions;
    private Context context;
    /**
     * Package-visible so that GoodsItemClickListener can call refresh on it.
     */
    Refreshable listener;

    public OrderGoodsAdapter(Context context, ArrayList<OrderConfirmListItem> items, Refreshable listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
        // One options object serves every row. The same default drawable covers loading, an empty
        // URI and a failed load, and images are drawn by RoundedBitmapDisplayer2 with the
        // arguments 0 and white.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_img_default)
                .showImageForEmptyUri(R.drawable.icon_img_default)
                .showImageOnFail(R.drawable.icon_img_default)
                .displayer(new RoundedBitmapDisplayer2(context, 0, Color.WHITE)).build();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only a null list; a position out of range still throws from ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the goods id parsed as a long, so "1024" gives 1024. A non-numeric or null
        // goods id throws NumberFormatException.
        return Long.parseLong(items.get(position).getGoodsId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder holder = new GoodsViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_supply_goods_detail, null, false);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_goods_count);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_market_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.skuText = (TextView) convertView.findViewById(R.id.tv_goods_sku);
            holder.stockText = (TextView) convertView.findViewById(R.id.tv_goods_stock);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();

        }
        OrderConfirmListItem item = items.get(position);
        // equals is called on the constant, so a null flag counts as not seckill and the stock
        // label is hidden.
        if ("1".equals(item.getIsSeckill())) {
            holder.stockText.setVisibility(View.VISIBLE);
        } else {
            holder.stockText.setVisibility(View.GONE);

        }
        holder.nameText.setText(item.getGoodsName());
        holder.countText.setText(context.getString(R.string.order_confirm_tip8) + item.getBuyNumber());
        holder.priceText.setText(TextFormatter.formatPriceSmallDecimal(context,item.getSkuRetailPrice(),11));
        holder.marketPriceText.setText(context.getString(R.string.order_confirm_tip9) + item.getMarketPrice());
        holder.marketPriceText.getPaint().setAntiAlias(true);//抗锯齿
        // ORs the strike-through bit into the paint's existing flags rather than replacing them,
        // which keeps the anti-alias flag set just above. Re-binding a recycled row changes
        // nothing, since the bit is already set.
        holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.skuText.setText(item.getAttrValueName());
        ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.imageView, imageOptions);
        convertView.requestFocus();
        // A new listener is attached on each bind. All rows share the same Refreshable, so which
        // row was clicked does not change what refresh does.
        convertView.setOnClickListener(new GoodsItemClickListener(this));
        return convertView;
    }
}
