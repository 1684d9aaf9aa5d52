/*
 * Caches the views of one new-friend row. NewFriendAdapter stores this holder on the add button so
 * that a click can recover position, the row last bound.
 */
package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class NewFriendHolder {
    public int position;
    public ImageView avatar;
    public TextView nameText;
    public TextView reasonText;
    public TextView addButton;
    public View divider;

    public NewFriendHolder(View view) {
        avatar = (ImageView) view.findViewById(R.id.iv_user_image);
        nameText = (TextView) view.findViewById(R.id.tv_user_name);
        reasonText = (TextView) view.findViewById(R.id.tv_reason);
        addButton = (TextView) view.findViewById(R.id.tv_add);
        divider = view.findViewById(R.id.v_divider_item);
    }
}
