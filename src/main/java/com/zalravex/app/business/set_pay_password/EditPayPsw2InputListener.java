/*
 * Runs the type-twice check for EditPayPsw2Activity. While inputReady is true, a six-digit entry
 * is saved as oldPassword, the field is cleared and the tip changes. The next entry becomes
 * newPassword. A match calls submitPassword; a mismatch clears both values and returns to the
 * first entry.
 */
package com.zalravex.app.business.set_pay_password;

import com.zalravex.app.R;
import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class EditPayPsw2InputListener implements OnInputFinishListener {
    final EditPayPsw2Activity activity;

    EditPayPsw2InputListener(EditPayPsw2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFinish(String password) {
        // Entries of any other length are ignored, so nothing changes until six characters arrive.
        if (password.length() == 6) {
            if (this.activity.inputReady) {
                this.activity.oldPassword = password;
                this.activity.pwdEdit.setText("");
                this.activity.inputReady = false;
                this.activity.tipView.setText(this.activity.getString(R.string.pay_psw_tip2));
                return;
            }
            this.activity.newPassword = password;

            // For example, 111111 then 222222 shows pay_psw_tip4 and restores the tip1 first-entry
            // state, so both entries must be typed again.
            if (!this.activity.newPassword.equals(this.activity.oldPassword)) {
                this.activity.showShortToast(activity.getString(R.string.pay_psw_tip4));
                this.activity.newPassword = "";
                this.activity.oldPassword = "";
                this.activity.pwdEdit.setText("");
                this.activity.inputReady = true;
                this.activity.tipView.setText(activity.getString(R.string.pay_psw_tip1));
                return;
            }
            this.activity.submitPassword();

        }
    }
}
