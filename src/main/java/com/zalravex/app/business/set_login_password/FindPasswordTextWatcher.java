/*
 * On each edit of the attached field, FindLoginPswActivity re-runs updateSetPasswordButton. The
 * watcher keeps no state and performs no checks itself.
 */
package com.zalravex.app.business.set_login_password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 新密码输入框监听器：更新确定按钮状态
 */
class FindPasswordTextWatcher implements TextWatcher {
    final FindLoginPswActivity activity;

    FindPasswordTextWatcher(FindLoginPswActivity activity) {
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
        // This runs after the edit is applied, so the activity's check reads the new text.
        activity.updateSetPasswordButton();
    }
}
