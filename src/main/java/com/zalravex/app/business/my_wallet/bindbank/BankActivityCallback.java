/*
 * Reload listener that makes BankActivity fetch its card info again by calling
 * requestCardInfo(true) whenever the reload action fires.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import com.melrifen.base.ui.layout.OnReloadListener;

class BankActivityCallback implements OnReloadListener {

    final BankActivity activity;

    BankActivityCallback(BankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.requestCardInfo(true);
    }
}
