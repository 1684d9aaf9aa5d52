/*
 * Keeps the three views of one user row so UserListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.zalravex.app.business.red_packet_wars.receive_users.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {

    final UserListAdapter adapter;
    public ImageView avatarView;
    public TextView nameView;
    public TextView moneyView;

    UserViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }

}
