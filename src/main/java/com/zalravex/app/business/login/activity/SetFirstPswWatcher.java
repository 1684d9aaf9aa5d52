/*
 * Re-checks SetFirstPswActivity's confirm button after every edit of the password field.
 */
package com.zalravex.app.business.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框监听器：更新确定按钮状态
 */
class SetFirstPswWatcher implements TextWatcher {
    final SetFirstPswActivity activity;

    SetFirstPswWatcher(SetFirstPswActivity activity) {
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
        // Runs after the edit is applied, so updateConfirmButton sees the finished text. The other
        // two callbacks do nothing.
        activity.updateConfirmButton();
    }
}
