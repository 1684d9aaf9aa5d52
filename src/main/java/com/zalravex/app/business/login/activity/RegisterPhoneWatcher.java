/*
 * Re-checks RegisterActivity's next-step button after every edit of the registration phone field.
 */
package com.zalravex.app.business.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册手机号输入框监听器：更新下一步按钮状态
 */
class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so updateNextButton judges the complete number. The
        // other two callbacks stay empty.
        activity.updateNextButton();
    }
}
