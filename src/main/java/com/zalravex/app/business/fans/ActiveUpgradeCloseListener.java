/*
 * Close handler for AddFansFragment's upgrade dialog: it only dismisses upgradeDialog through
 * CommonUtils.dismissSafely and opens no other screen.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ActiveUpgradeCloseListener implements View.OnClickListener {
    final AddFansFragment fragment;

    ActiveUpgradeCloseListener(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
    }
}
