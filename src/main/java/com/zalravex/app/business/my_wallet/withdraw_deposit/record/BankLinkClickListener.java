/*
 * Opens the bank screen when tapped, starting it from the context of the detail adapter that
 * created this listener; getView attaches one to every detail row's tip view.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.my_wallet.bindbank.BankActivity;

class BankLinkClickListener implements View.OnClickListener {
    final WithdrawDetailAdapter adapter;

    BankLinkClickListener(WithdrawDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, BankActivity.class));
    }

}
