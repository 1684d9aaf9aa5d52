/*
 * Puts focus on WalletValidateActivity's pwdInput and opens the soft keyboard for it. initViews
 * posts it with a 500 ms delay.
 */
package com.zalravex.app.business.pay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class WalletValidateFocusRunnable implements Runnable {
    final WalletValidateActivity activity;

    WalletValidateFocusRunnable(WalletValidateActivity activity) {
        this.activity = activity;
    }

    /**
     * Both focusable flags are set before requestFocus so that touch-mode focus succeeds.
     * showSoftInput after the toggle makes sure the keyboard ends up open for the focused
     * pwdInput.
     */
    public void run() {
        this.activity.pwdInput.setFocusable(true);
        this.activity.pwdInput.setFocusableInTouchMode(true);
        this.activity.pwdInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.activity.pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(this.activity.pwdInput, 0);
    }
}
