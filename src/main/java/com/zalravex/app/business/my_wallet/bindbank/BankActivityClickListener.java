/*
 * Click listener that opens BankActivity's menu popup, whatever view it is attached to; it does
 * nothing else with the clicked view.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.view.View;

class BankActivityClickListener implements View.OnClickListener {

    final BankActivity activity;

    BankActivityClickListener(BankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMenuPopup();
    }
}
