/*
 * Opens FindPayPswActivity from the password verification screen without finishing it, so going
 * back returns to the verification screen.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.set_pay_password.FindPayPswActivity;

class FindPayPswClickListener implements View.OnClickListener {

    final VerifyWalletPasswordActivity activity;

    FindPayPswClickListener(VerifyWalletPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FindPayPswActivity.class));
    }
}
