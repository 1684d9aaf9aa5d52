/*
 * Makes the given password field focusable, focuses it and asks the input method to show the soft
 * keyboard for it, packaged as a Runnable so the caller can post it to run later.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class LoginPswShowKeyboard implements Runnable {
    final LoginByPswActivity activity;
    final EditText editText;
    
    LoginPswShowKeyboard(LoginByPswActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
    
    @Override
    public void run() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested before these calls because the input method shows the keyboard for
        // the field that holds focus.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(editText, 0);
    }
}
