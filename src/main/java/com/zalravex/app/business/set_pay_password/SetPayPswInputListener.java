/*
 * Runs the type-twice check for SetPayPswActivity. The first six-digit entry is kept, the second
 * is compared with it, and a match starts ConfirmPayPswActivity for a result. Entries of any other
 * length are ignored.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Intent;
import android.text.TextUtils;

import com.zalravex.app.R;
import com.zalravex.app.business.set_pay_password.widget.OnInputFinishListener;

class SetPayPswInputListener implements OnInputFinishListener {
    final SetPayPswActivity activity;

    SetPayPswInputListener(SetPayPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFinish(String password) {
        if (password.length() == 6) {
            // On the first entry it stores the value, clears the field and switches the tip.
            // Returning here keeps the entry from being compared with itself.
            if (this.activity.firstInput) {
                this.activity.firstPwd = password;
                this.activity.pwdInput.setText("");
                this.activity.firstInput = false;
                this.activity.tipText.setText(this.activity.getString(R.string.pay_psw_tip2));
                return;
            }
            this.activity.secondPwd = password;

            // A mismatch restarts from scratch by clearing both passwords and the field. For
            // example, 123456 then 654321 needs two fresh entries.
            if (!this.activity.secondPwd.equals(this.activity.firstPwd)) {

                this.activity.showShortToast(this.activity.getString(R.string.pay_psw_tip4));
                this.activity.secondPwd = "";
                this.activity.firstPwd = "";
                this.activity.pwdInput.setText("");
                this.activity.firstInput = true;
                this.activity.tipText.setText(this.activity.getString(R.string.pay_psw_tip1));
                return;
            }

            if (TextUtils.isEmpty(this.activity.secondPwd)) {
                this.activity.showShortToast(this.activity.getString(R.string.pay_psw_tip1));
                this.activity.firstPwd = "";
                this.activity.tipText.setText(this.activity.getString(R.string.pay_psw_tip1));
                this.activity.firstInput = true;
                return;
            }

            Intent intent=ConfirmPayPswActivity.createIntent(this.activity,this.activity.secondPwd);
            // Request code 166 is matched in SetPayPswActivity.onActivityResult, which closes on
            // RESULT_OK or resets otherwise.
            this.activity.startActivityForResult(intent,166);
        }
    }
}
