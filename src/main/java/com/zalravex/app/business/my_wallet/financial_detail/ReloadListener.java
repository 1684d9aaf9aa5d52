/*
 * Runs when the status layout's reload fires, repeating the request for the activity's current
 * page, which failures never change.
 */
package com.zalravex.app.business.my_wallet.financial_detail;

import com.melrifen.base.ui.layout.OnReloadListener;

class ReloadListener implements OnReloadListener {
    final FinancialDetailsActivity activity;

    ReloadListener(FinancialDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        this.activity.requestAccountLog();
    }
}
