/*
 * Puts keyboard focus on the activity's pwdEditText and opens the soft keyboard for it. It does
 * nothing else, so the caller decides when it runs.
 */
package com.zalravex.app.business.pay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class PayFocusInputRunnable implements Runnable {
    final PayActivity activity;

    PayFocusInputRunnable(PayActivity activity) {
        this.activity = activity;
    }

    /**
     * Focus is requested before showSoftInput because the keyboard is shown for the focused view.
     * toggleSoftInput flips the keyboard state, and showSoftInput then makes sure it ends up
     * showing.
     */
    public void run() {
        activity.pwdEditText.setFocusable(true);
        activity.pwdEditText.setFocusableInTouchMode(true);
        activity.pwdEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.pwdEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(activity.pwdEditText, 0);
    }
}
