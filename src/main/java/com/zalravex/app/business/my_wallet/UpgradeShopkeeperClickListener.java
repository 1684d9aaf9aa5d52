/*
 * Handles the upgrade button in the wallet's upgrade prompt, which is shown when the user's rank
 * is not 2. It dismisses activity.upgradeDialog through CommonUtils.dismissSafely, then opens
 * UpgradeCenterActivity.
 */
package com.zalravex.app.business.my_wallet;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class UpgradeShopkeeperClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    UpgradeShopkeeperClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.upgradeDialog);
        activity.startActivity(new Intent(activity, UpgradeCenterActivity.class));
    }
}
