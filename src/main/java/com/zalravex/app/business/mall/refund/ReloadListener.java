/*
 * Reloads the after-sale list from the state view's reload action, keeping whatever page index is
 * current.
 */
package com.zalravex.app.business.mall.refund;

import com.melrifen.base.ui.layout.OnReloadListener;

class ReloadListener implements OnReloadListener {
    final AfterSaleListActivity activity;

    ReloadListener(AfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadReturnList();
    }
}
