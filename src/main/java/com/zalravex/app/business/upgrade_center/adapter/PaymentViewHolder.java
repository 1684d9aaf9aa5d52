/*
 * Holds the child views of an inflated payment row; it is kept as the row's tag so reused rows
 * skip the lookups.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentViewHolder {

    final PaymentAdapter adapter;
    public ImageView payIconView;
    public TextView nameView;
    public TextView nameTipView;
    public TextView walletTipView;

    PaymentViewHolder(PaymentAdapter adapter) {
        this.adapter = adapter;
    }
}
