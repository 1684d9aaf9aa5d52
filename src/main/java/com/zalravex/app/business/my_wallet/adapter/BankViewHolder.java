/*
 * Holds one list row's name and logo views so a recycled row can be rebound without looking them
 * up again.
 */
package com.zalravex.app.business.my_wallet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankViewHolder {
    public TextView nameView;
    public ImageView logoView;

    final SelectBankAdapter adapter;

    BankViewHolder(SelectBankAdapter adapter) {
        this.adapter = adapter;
    }
}
