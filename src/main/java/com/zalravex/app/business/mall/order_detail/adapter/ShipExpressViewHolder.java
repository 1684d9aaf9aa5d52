/*
 * Row view cache for the shipping timeline: the status text, date text, upper and lower connector
 * lines, and status icon of one recycled row.
 */
package com.zalravex.app.business.mall.order_detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ShipExpressViewHolder {
    public TextView statusText;
    public TextView dateText;
    public View topLine;
    public View bottomLine;
    public ImageView statusIcon;
    final ShipExpressAdapter adapter;

    ShipExpressViewHolder(ShipExpressAdapter adapter) {
        this.adapter = adapter;
    }
}
