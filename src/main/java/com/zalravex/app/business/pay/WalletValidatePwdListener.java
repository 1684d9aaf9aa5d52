/*
 * Acts on the finished password for WalletValidateActivity. It stores the password and starts a
 * join payment or a withdrawal depending on payType.
 */
package com.zalravex.app.business.pay;

import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class WalletValidatePwdListener implements OnInputFinishListener {
    final WalletValidateActivity activity;

    WalletValidatePwdListener(WalletValidateActivity activity) {
        this.activity = activity;
    }

    public void onInputFinish(String password) {
        // Only exactly six characters act, and any other length is ignored. payPassword is set
        // first because payJoinByWallet hashes it.
        if (password.length() == 6) {
            this.activity.payPassword = password;
            if (2 == this.activity.payType) {
                this.activity.payJoinByWallet();
            } else {
                this.activity.requestWithdraw();
            }
        }
    }
}
