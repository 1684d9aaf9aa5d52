/*
 * Dismisses AddFansFragment's upgradeDialog and, while the fragment still has an activity, opens
 * UpgradeCenterActivity for a result.
 */
package com.zalravex.app.business.fans;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class ActiveUpgradeClickListener implements View.OnClickListener {
    final AddFansFragment fragment;

    ActiveUpgradeClickListener(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
        // 跳转升级core
        if (fragment.activity != null) {
            // Request code 13 goes to the host activity's result handling and differs from the 12
            // used by UpgradeShopkeeperClickListener for the same screen.
            fragment.activity.startActivityForResult(
                    new Intent(fragment.activity, UpgradeCenterActivity.class),
                    13);
        }
    }
}
