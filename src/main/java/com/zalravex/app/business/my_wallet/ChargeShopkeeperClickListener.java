/*
 * Handles the action button in the wallet's expired-membership dialog. It dismisses
 * activity.expireDialog through CommonUtils.dismissSafely and then opens UpgradeCenterActivity. It
 * is attached only inside showExpireDialog.
 */
package com.zalravex.app.business.my_wallet;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

class ChargeShopkeeperClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    ChargeShopkeeperClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.expireDialog);
        activity.startActivity(new Intent(activity, UpgradeCenterActivity.class));
    }
}
