/*
 * Retries the load when the error or no-network screen asks to reload; page is left unchanged, so
 * the same page is requested again.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import com.melrifen.base.ui.layout.OnReloadListener;

class ReloadListener implements OnReloadListener {
    final WithdrawRecordActivity activity;

    ReloadListener(WithdrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadRecords();
    }
}
