package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import com.melrifen.base.ui.loading.OnReloadListener;

class ReloadListener implements OnReloadListener {
    final WithdrawRecordActivity activity;

    ReloadListener(WithdrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        // Reloads the current page without resetting it to 1.
        activity.loadRecords();
    }
}
