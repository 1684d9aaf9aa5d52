/*
 * Runnable that makes the activity's pwdEdit focusable, including in touch mode, gives it focus
 * and brings up the soft keyboard for it. It reads pwdEdit only when it runs, so the field must be
 * assigned by then.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class EditPayPsw2FocusRunnable implements Runnable {
    final EditPayPsw2Activity activity;

    EditPayPsw2FocusRunnable(EditPayPsw2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pwdEdit.setFocusable(true);
        this.activity.pwdEdit.setFocusableInTouchMode(true);
        this.activity.pwdEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.pwdEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches keyboard visibility first, then showSoftInput asks for the
        // keyboard for this specific view.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(this.activity.pwdEdit, 0);
    }
}
