/*
 * Caches the child views of one goods row so PushVideoGoodsAdapter can rebind a recycled row
 * without repeated lookups; position holds the index last bound to it.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class PushVideoGoodsHolder {

    /**
     * Overwritten on every bind, so it matches the item currently shown.
     */
    public int position;
    public TextView positionText;
    public ImageView goodsImage;
    public TextView sellOutText;
    public TextView goodsNameText;
    public TextView newTagText;
    public TextView hotTagText;
    public TextView priceText;
    public TextView marketPriceText;
    public View dividerView;
    public View itemView;
    public TextView earnMoneyText;
    public View earnMoneyContainer;

    public PushVideoGoodsHolder(View view) {
        // A null view leaves every field null.
        if (view != null) {
            positionText = (TextView) view.findViewById(R.id.tv_position);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            sellOutText = (TextView) view.findViewById(R.id.tv_sell_out);
            goodsNameText = (TextView) view.findViewById(R.id.tv_goods_name);
            newTagText = (TextView) view.findViewById(R.id.tv_goods_is_new);
            hotTagText = (TextView) view.findViewById(R.id.tv_goods_is_hot);
            priceText = (TextView) view.findViewById(R.id.tv_goods_price);
            marketPriceText = (TextView) view.findViewById(R.id.tv_market_price);
            dividerView = view.findViewById(R.id.v_divider_item);
            // Found by id within the row; the adapter puts its click listener on this view.
            itemView = view.findViewById(R.id.v_item_video_goods);
            earnMoneyText = (TextView) view.findViewById(R.id.tv_earn_money);
            earnMoneyContainer = view.findViewById(R.id.v_earn_money_contain);
        }
    }
}
