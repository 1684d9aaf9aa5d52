/*
 * Caches the views of one collected-goods row so CollectGoodsAdapter looks them up once per
 * inflated row rather than on every bind; position is rewritten on each bind and read back through
 * the select icon's tag.
 */
package com.zalravex.app.business.mall.collect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class GoodsViewHolder {
    public int position;
    public ImageView selectView;
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public TextView marketPriceView;
    public TextView soldOutView;

    public GoodsViewHolder(View view) {
        selectView=(ImageView)view.findViewById(R.id.iv_goods_select);
        imageView=(ImageView)view.findViewById(R.id.iv_goods_image);
        nameView=(TextView)view.findViewById(R.id.tv_goods_name);
        priceView=(TextView)view.findViewById(R.id.tv_goods_price);
        marketPriceView=(TextView)view.findViewById(R.id.tv_market_price);
        soldOutView=(TextView) view.findViewById(R.id.tv_sell_out);
    }
}
