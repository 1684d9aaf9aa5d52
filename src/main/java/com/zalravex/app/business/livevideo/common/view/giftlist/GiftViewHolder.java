/*
 * Holds the image, price text and selection icon views of one gift cell, looked up once when the
 * cell is inflated so GiftAdapter can rebind recycled cells without searching the view tree again.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class GiftViewHolder {
    public ImageView image;
    public TextView goldText;
    public ImageView selectIcon;

    public GiftViewHolder(View view) {
        image = (ImageView) view.findViewById(R.id.iv_item_gift_image);
        goldText = (TextView) view.findViewById(R.id.tv_item_gift_gold);
        selectIcon = (ImageView) view.findViewById(R.id.iv_item_gift_select);
    }
}
