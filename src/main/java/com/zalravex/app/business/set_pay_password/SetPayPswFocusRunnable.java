/*
 * Runnable that SetPayPswActivity posts 500 ms after setup or after a reset. It makes pwdInput
 * focusable, including in touch mode, gives it focus and brings up the keyboard for it. It reads
 * pwdInput only when it runs.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SetPayPswFocusRunnable implements Runnable {
    final SetPayPswActivity activity;

    SetPayPswFocusRunnable(SetPayPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pwdInput.setFocusable(true);
        this.activity.pwdInput.setFocusableInTouchMode(true);
        this.activity.pwdInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // showSoftInput runs after the toggle so the keyboard is requested for this specific view.
        inputMethodManager.showSoftInput(this.activity.pwdInput, 0);
    }
}
