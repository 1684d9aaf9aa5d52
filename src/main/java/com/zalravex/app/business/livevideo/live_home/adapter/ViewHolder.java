/*
 * Holds a row's child views so a recycled row skips findViewById; LiveAppointAdapter stores it as
 * the row view's tag.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    public ImageView headView;
    public ImageView coverView;
    public TextView nameView;
    public TextView attentionView;
    public TextView timeView;
    public TextView titleView;
    public TextView titleTipView;
}
