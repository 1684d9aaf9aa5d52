/*
 * Looks up the widgets of one invalid-goods row once, from the root view passed in, and keeps them
 * for InvalidGoodsAdapter.getView to fill. The adapter stores each holder as its row's tag.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * Description：失效商品viewholder
 */
public class InvalidGoodsViewHolder {
    final InvalidGoodsAdapter adapter;
    public View rootView;
    public TextView selectView;
    public ImageView imageView;
    public TextView nameText;
    public TextView colorText;
    public TextView sizeText;
    public TextView invalidCountText;
    public TextView mallLastText;
    public LinearLayout itemLayout;
    public TextView errorText;

    public InvalidGoodsViewHolder(InvalidGoodsAdapter adapter, View rootView) {
        this.adapter = adapter;
        this.rootView = rootView;
        // findViewById returns null for any id missing from the inflated layout, and a later
        // setText on that field would then throw.
        selectView = rootView.findViewById(R.id.iv_goods_select);
        imageView = rootView.findViewById(R.id.iv_goods_image);
        nameText = rootView.findViewById(R.id.tv_goods_name);
        colorText = rootView.findViewById(R.id.tv_goods_color);
        sizeText = rootView.findViewById(R.id.tv_goods_size);
        invalidCountText = rootView.findViewById(R.id.tv_invild_count);
        mallLastText = rootView.findViewById(R.id.tv_mall_last);
        itemLayout =  rootView.findViewById(R.id.v_shopping_cart_item_layout);
        errorText =  rootView.findViewById(R.id.tv_goods_error);
    }
}
