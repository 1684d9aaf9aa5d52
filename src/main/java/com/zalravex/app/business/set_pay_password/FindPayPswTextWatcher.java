/*
 * On each edit of the attached field, FindPayPswActivity re-runs updateSetPasswordButton. The
 * watcher stores nothing but the activity and checks nothing itself.
 */
package com.zalravex.app.business.set_pay_password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入框监听器：更新下一步按钮状态
 */
class FindPayPswTextWatcher implements TextWatcher {
    final FindPayPswActivity activity;

    FindPayPswTextWatcher(FindPayPswActivity activity) {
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
        // This runs after the edit is applied, so the button state reflects the new text.
        activity.updateSetPasswordButton();
    }
}
