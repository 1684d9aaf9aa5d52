/*
 * Text watcher for the phone field of LoginByPswActivity. After each edit it refreshes the login
 * button, and when the trimmed number is 11 characters long it hides the keyboard and moves focus
 * to the password field.
 */
package com.zalravex.app.business.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.melrifen.base.util.CommonUtils;

/**
 * 手机号文本框监听器
 */
class PhoneTextWatcher implements TextWatcher {
    final LoginByPswActivity activity;

    PhoneTextWatcher(LoginByPswActivity originActivity) {
        this.activity = originActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateLoginButton();
        String phone = activity.phoneInput.getText().toString().trim();
        // Only an exact length of 11 triggers the jump, so a 10- or 12-character entry stays in
        // the phone field.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            CommonUtils.hideKeyboard(activity, activity.phoneInput);
            activity.focusInput(activity.passwordInput);
        }
    }
}
