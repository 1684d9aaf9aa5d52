/*
 * Close handler for WaitAddFansFragment's upgrade dialog; it only dismisses upgradeDialog, which
 * showUpgradeDialog creates.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class UpgradeCloseClickListener implements View.OnClickListener {
    final WaitAddFansFragment fragment;

    UpgradeCloseClickListener(WaitAddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
    }
}
