/*
 * Runnable that makes the activity's codeEdit focusable, including in touch mode, gives it focus
 * and brings up the soft keyboard for it. It reads codeEdit only when it runs, so the field must
 * be assigned by then.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ConfirmPayPswFocusRunnable implements Runnable {
    final ConfirmPayPswActivity activity;

    ConfirmPayPswFocusRunnable(ConfirmPayPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.codeEdit.setFocusable(true);
        this.activity.codeEdit.setFocusableInTouchMode(true);
        this.activity.codeEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.codeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches keyboard visibility first, then showSoftInput asks for the
        // keyboard for this specific view.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(this.activity.codeEdit, 0);
    }
}
