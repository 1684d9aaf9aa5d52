/*
 * Caches one row's avatar, name, amount and time views so a recycled row can be rebound without
 * new view lookups.
 */
package com.zalravex.app.business.callup_red_packet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView moneyView;
    public TextView timeView;

    final ReceiveDetailAdapter adapter;

    ViewHolder(ReceiveDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
