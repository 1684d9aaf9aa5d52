package com.zalravex.app.business.pay;

import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class WalletValidatePwdListener implements OnInputFinishListener {
    final WalletValidateActivity activity;

    WalletValidatePwdListener(WalletValidateActivity paramWalletValidateActivity) {
        this.activity = paramWalletValidateActivity;
    }

    public void onInputFinish(String paramString) {
        if (paramString.length() == 6) {
            this.activity.payPassword = paramString;
            if (2 == this.activity.payType) {
                this.activity.checkClipboard();
            } else {
                this.activity.setupStatusBar();
            }
        }
    }
}
