package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one item_live_appoint row, found once at inflation and kept as the row tag.
 */
public class LiveAppointViewHolder {
    final LiveHomeAdapter2 adapter;
    public View appointView;
    public TextView timeView;
    public ImageView bgView;
    public ImageView headView;
    public ImageView vipView;
    public TextView titleView;
    public TextView nameView;
    public TextView attentionView;

    public LiveAppointViewHolder(LiveHomeAdapter2 adapter) {
        this.adapter = adapter;
    }
}
