/*
 * Runnable for LoginActivity that makes the given field focusable, focuses it and asks the
 * InputMethodManager to show the soft keyboard for it.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 显示键盘的任务
 */
class ShowKeyboardRunnable implements Runnable {
    final LoginActivity activity;
    final EditText editText;

    ShowKeyboardRunnable(LoginActivity originActivity, EditText originEditText) {
        this.activity = originActivity;
        this.editText = originEditText;
    }

    public void run() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The field has to hold focus before showSoftInput is called, because that call targets
        // this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(editText, 0);
    }
}
