/*
 * Caches the five text views of one detail row so FinancialDetailAdapter can reuse them through
 * the row's tag.
 */
package com.zalravex.app.business.my_wallet.financial_detail.adapter;

import android.widget.TextView;

class ItemViewHolder {
    public TextView time;
    public TextView content;
    public TextView money;
    public TextView title;
    public TextView tip;
    final FinancialDetailAdapter adapter;

    ItemViewHolder(FinancialDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
