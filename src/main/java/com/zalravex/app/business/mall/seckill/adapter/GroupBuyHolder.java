/*
 * Looks up every view of an item_group_buy row once so the adapter can fill it. It also carries
 * the row's list position and item for click handling.
 */
package com.zalravex.app.business.mall.seckill.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

public class GroupBuyHolder {

    /**
     * List position including the header row, not the index into the item list.
     */
    public int position;
    public GroupBuyResultItem item;

    public ImageView goodsImage;
    public TextView stockText;
    public TextView nameText;
    public TextView timeText;
    TextView descText;
    public TextView subscribeButton;
    public TextView groupPriceText;
    public TextView shopPriceText;
    TextView robButton;     //秒杀开始后显示
    ImageView iconView;     //秒杀开始后显示
    TextView limitText;      //即将开始后显示


    public GroupBuyHolder(View view) {
        bindViews(this, view);
    }

    /**
     * Assigns through the holder argument, which the constructor passes as this.
     */
    private void bindViews(GroupBuyHolder holder, View view) {
        holder.goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
        holder.stockText = (TextView) view.findViewById(R.id.tv_goods_stock);
        holder.nameText = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.descText = (TextView) view.findViewById(R.id.tv_goods_des);
        holder.timeText = (TextView) view.findViewById(R.id.tv_goods_time);

        holder.groupPriceText = (TextView) view.findViewById(R.id.tv_goods_group_price);
        holder.shopPriceText = (TextView) view.findViewById(R.id.tv_goods_shop_price);
        // setFlags replaces all paint flags with strike-through and so drops anti-aliasing. The
        // next line turns anti-aliasing back on, so these two lines must stay in this order.
        holder.shopPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中间的横线
        holder.shopPriceText.getPaint().setAntiAlias(true);  // 去除锯齿

        holder.subscribeButton = (TextView) view.findViewById(R.id.tv_upcoming);
        holder.robButton = (TextView) view.findViewById(R.id.tv_im_rob);
        holder.limitText = (TextView) view.findViewById(R.id.tv_limit);

        holder.iconView = (ImageView) view.findViewById(R.id.iv_im_icon);
    }
}
