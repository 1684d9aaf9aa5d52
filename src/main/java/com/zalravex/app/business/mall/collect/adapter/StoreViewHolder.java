/*
 * Caches the three views of a collected-store row; the row reuses the goods item's view ids, so
 * tv_goods_price shows the focus number and iv_goods_image the circular avatar.
 */
package com.zalravex.app.business.mall.collect.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class StoreViewHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView focusNumView;

    public StoreViewHolder(View view) {
        avatarView=(CircleImageView)view.findViewById(R.id.iv_goods_image);
        nameView=(TextView)view.findViewById(R.id.tv_goods_name);
        focusNumView=(TextView)view.findViewById(R.id.tv_goods_price);
    }
}
