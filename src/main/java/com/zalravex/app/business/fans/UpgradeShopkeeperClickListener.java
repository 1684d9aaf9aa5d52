/*
 * Upgrade button handler in WaitAddFansFragment's upgrade dialog: it dismisses the dialog, then
 * opens UpgradeCenterActivity for a result if the fragment still has an activity.
 */
package com.zalravex.app.business.fans;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class UpgradeShopkeeperClickListener implements View.OnClickListener {
    final WaitAddFansFragment fragment;

    UpgradeShopkeeperClickListener(WaitAddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
        // 跳转升级core
        if (fragment.activity != null) {
            // Request code 12 is used here, while ActiveUpgradeClickListener uses 13 for the same
            // screen.
            fragment.activity.startActivityForResult(new Intent(fragment.activity, UpgradeCenterActivity.class),
                    12);
        }
    }
}
