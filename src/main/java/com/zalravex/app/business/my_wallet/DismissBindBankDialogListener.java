/*
 * Cancel listener for the bind-card confirm dialog. It only dismisses activity.bindBankDialog,
 * printing and swallowing any exception so a failed dismiss never escapes the click.
 */
package com.zalravex.app.business.my_wallet;

import android.view.View;

class DismissBindBankDialogListener implements View.OnClickListener {
    final MyWalletActivity activity;

    DismissBindBankDialogListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.bindBankDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
