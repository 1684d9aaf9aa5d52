/*
 * Caches the child views of one friend row so ContactFriendAdapter can rebind a recycled row
 * without calling findViewById again. Its package-private fields are read directly by that
 * adapter, and position records the row last bound.
 */
package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class FriendItemHolder {
    public int position;
    public View itemView;
    private View container;
    ImageView avatar;
    TextView nameText;
    View divider;
    ImageView typeIcon;
    public TextView typeText;

    public FriendItemHolder(View itemView) {
        bindViews(this, itemView);
    }

    /**
     * Called only from the constructor with this, so holder and this are the same object.
     */
    private void bindViews(FriendItemHolder holder, View itemView) {
        holder.itemView = itemView;
        container = itemView.findViewById(R.id.v_item_friend);
        avatar = (ImageView) itemView.findViewById(R.id.iv_user_image);
        nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
        typeIcon = (ImageView) itemView.findViewById(R.id.iv_user_type);
        typeText = (TextView) itemView.findViewById(R.id.tv_type);
        divider = itemView.findViewById(R.id.v_divider);
    }
}
