/*
 * Gives the EditText focus and asks the input method to show the soft keyboard for it, as a
 * Runnable that SetLoginPswActivity posts 100 ms after building its views.
 */
package com.zalravex.app.business.set_login_password;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SetLoginPswKeyboardRunnable implements Runnable {
    final SetLoginPswActivity activity;
    final EditText editText;

    SetLoginPswKeyboardRunnable(SetLoginPswActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, so the cast to
        // InputMethodManager holds.
        InputMethodManager inputManager = (InputMethodManager)this.editText.getContext().getSystemService("input_method");
        inputManager.toggleSoftInput(0, 2);
        // Runs after requestFocus, so the keyboard is requested for a field that already holds
        // focus.
        inputManager.showSoftInput(this.editText, 0);
    }
}
