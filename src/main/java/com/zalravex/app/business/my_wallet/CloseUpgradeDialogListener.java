/*
 * Closes the wallet's upgrade prompt when its close icon is tapped, passing the activity's
 * upgradeDialog field, read at click time, to CommonUtils.dismissSafely.
 */
package com.zalravex.app.business.my_wallet;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class CloseUpgradeDialogListener implements View.OnClickListener {
    final MyWalletActivity activity;

    CloseUpgradeDialogListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.upgradeDialog);
    }
}
