/*
 * Holds the six text views of one withdrawal detail row, so the detail adapter can reuse them
 * through the row's tag instead of finding them again.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.widget.TextView;

class DetailViewHolder {
    public TextView bankView;
    public TextView timeView;
    public TextView moneyView;
    public TextView statusView;
    public TextView reasonView;
    public TextView tipView;
    final WithdrawDetailAdapter outer;

    DetailViewHolder(WithdrawDetailAdapter adapter) {
        outer = adapter;
    }
}
