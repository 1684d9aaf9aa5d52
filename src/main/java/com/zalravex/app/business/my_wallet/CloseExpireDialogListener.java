/*
 * Closes the wallet's expired-membership dialog when its close icon is tapped, reading the
 * activity's expireDialog field at click time and doing nothing else.
 */
package com.zalravex.app.business.my_wallet;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class CloseExpireDialogListener implements View.OnClickListener {
    final MyWalletActivity activity;

    CloseExpireDialogListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.expireDialog);

    }
}
