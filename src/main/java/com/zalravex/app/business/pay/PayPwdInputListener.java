/*
 * Starts the wallet payment once the password box reports exactly six characters.
 */
package com.zalravex.app.business.pay;

import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class PayPwdInputListener implements OnInputFinishListener {
    final PayActivity activity;

    PayPwdInputListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFinish(String pwd) {
        // Any other length is ignored. pwd is stored on the activity before payByWallet is called.
        if (pwd.length() == 6) {
            activity.pwd = pwd;
            activity.payByWallet();
        }
    }
}
