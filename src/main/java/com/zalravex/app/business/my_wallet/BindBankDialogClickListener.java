/*
 * Handles the OK button of the wallet's bind-card confirm dialog. It first closes the dialog. It
 * then starts card binding directly when no pay password is set, or password verification first
 * when one is set. Both launches use request code 123, which MyWalletActivity.onActivityResult
 * treats on RESULT_OK as a card now being bound.
 */
package com.zalravex.app.business.my_wallet;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.my_wallet.bindbank.BindBankActivity;
import com.zalravex.app.business.my_wallet.bindbank.VerifyWalletPasswordActivity;
import com.zalravex.app.common.util.UserSession;

class BindBankDialogClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    BindBankDialogClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception from dismiss is printed and dropped, so the navigation below still runs.
        try {
            activity.bindBankDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!UserSession.getInstance().isPayPasswordSet()) {
            activity.startActivityForResult(new Intent(activity, BindBankActivity.class), 123);
        } else {
            activity.startActivityForResult(VerifyWalletPasswordActivity.createIntent(activity, 7), 123);
        }
    }
}
