/*
 * Receives input from the password widget. Only a six-character result is stored in
 * VerifyWalletPasswordActivity.password and sent to verifyPassword; any other length is ignored.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class PwdInputFinishListener implements OnInputFinishListener {

    final VerifyWalletPasswordActivity activity;

    PwdInputFinishListener(VerifyWalletPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFinish(String result) {
        if (result.length() == 6) {
            activity.password = result;
            LogUtils.logError("retest1331231", "1231412");
            activity.verifyPassword();
        }
    }
}
