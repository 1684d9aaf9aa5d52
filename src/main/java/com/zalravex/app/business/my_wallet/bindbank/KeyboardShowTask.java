/*
 * Runnable that makes the activity's password input focusable, focuses it and asks the input
 * method service to show the soft keyboard; it reads the package-private passwordInput field
 * directly.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘
 */
/* package */ class KeyboardShowTask implements Runnable {

    private final VerifyWalletPasswordActivity activity;


    /* package */ KeyboardShowTask(VerifyWalletPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focusability is enabled first because requestFocus does nothing on a view that cannot
        // take focus.
        activity.passwordInput.setFocusable(true);
        activity.passwordInput.setFocusableInTouchMode(true);
        activity.passwordInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) activity.passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(activity.passwordInput, 0);
    }
}
