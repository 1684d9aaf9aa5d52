/*
 * Runs the same type-twice check for FindPayPsw2Activity. The first six-digit entry is kept as
 * oldPassword, the second is compared with it, and a match calls submitPassword.
 */
package com.zalravex.app.business.set_pay_password;

import com.zalravex.app.R;
import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class FindPayPsw2InputListener implements OnInputFinishListener {
    final FindPayPsw2Activity activity;

    FindPayPsw2InputListener(FindPayPsw2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFinish(String password) {
        if (password.length() == 6) {
            if (this.activity.inputReady) {
                this.activity.oldPassword = password;
                this.activity.inputReady = false;
                this.activity.pwdEdit.setText("");
                this.activity.tipView.setText(this.activity.getString(R.string.pay_psw_tip2));
                return;
            }
            this.activity.newPassword = password;

            // On a mismatch only the toast is shown. inputReady stays false and oldPassword is
            // kept, so the next six-digit entry is compared with the same first entry again.
            if (!this.activity.newPassword.equals(this.activity.oldPassword)) {
                this.activity.showShortToast(this.activity.getString(R.string.pay_psw_tip4));
                return;
            }
            this.activity.submitPassword();

        }
    }
}
