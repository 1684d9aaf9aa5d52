/*
 * Holds the five child views of one red packet user row, looked up by id once when the row is
 * inflated. It also holds the list position, which the adapter rewrites on each bind.
 */
package com.zalravex.app.business.redpacket.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;

/**
 * <p>列表Item的Holder类</p>
 *
 */
public class UserItemHolder {

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView moneyView;
    public TextView luckyView;
    public int position;

    public UserItemHolder(View view) {
        // Each cast assumes the layout gives that id the matching view type, or a
        // ClassCastException follows.
        avatarView = (CircleImageView) view.findViewById(R.id.iv_item_user_image);
        nameView = (TextView) view.findViewById(R.id.tv_item_user_name);
        timeView = (TextView) view.findViewById(R.id.tv_item_time);
        moneyView = (TextView) view.findViewById(R.id.tv_item_money);
        luckyView = (TextView) view.findViewById(R.id.tv_item_lucky);
    }
}
