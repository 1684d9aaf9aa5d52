/*
 * After each edit of the registration code field, this watcher only asks SetRegisterPswActivity to
 * re-check its register button.
 */
package com.zalravex.app.business.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册验证码输入框监听器：更新注册按钮状态，验证码满4位时转到密码框
 */
class SetRegisterCodeWatcher implements TextWatcher {
    final SetRegisterPswActivity activity;

    SetRegisterCodeWatcher(SetRegisterPswActivity activity) {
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
        // Runs after the edit is applied. No other action is taken, whatever the length of the
        // code.
        activity.updateRegisterButton();
    }
}
