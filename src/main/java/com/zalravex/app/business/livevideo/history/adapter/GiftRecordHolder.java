/*
 * Caches the child views of one gift record row, found once when GiftRecordAdapter inflates it.
 */
package com.zalravex.app.business.livevideo.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

public class GiftRecordHolder {
    public CircleImageView avatarView;
    public View rankValueView;
    public TextView userNameView;
    public TextView addTimeView;
    public ImageView giftImageView;
    public TextView moneyView;

    /**
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown here.
     * An id absent from the inflated layout leaves its field null.
     */
    public GiftRecordHolder(View convertView) {
        avatarView = (CircleImageView) convertView.findViewById(R.id.iv_user_image);
        rankValueView = convertView.findViewById(R.id.v_rank_value);
        userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
        addTimeView = (TextView) convertView.findViewById(R.id.tv_add_time);
        giftImageView = (ImageView) convertView.findViewById(R.id.iv_gift_image);
        moneyView = (TextView) convertView.findViewById(R.id.tv_gift_money);
    }
}
