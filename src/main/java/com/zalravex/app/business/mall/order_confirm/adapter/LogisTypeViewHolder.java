/*
 * Holds the single TextView of a shipping-type row, kept in the row's tag by LogisTypeAdapter.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.widget.TextView;

class LogisTypeViewHolder {
    final LogisTypeAdapter adapter;

    LogisTypeViewHolder(LogisTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView textView;
}
