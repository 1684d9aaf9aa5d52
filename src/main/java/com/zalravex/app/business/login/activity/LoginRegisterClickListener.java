/*
 * Click handler that closes its ConfirmDialog and then opens RegisterActivity from
 * LoginByPswActivity with request code 1010, so the outcome comes back to that activity's
 * onActivityResult under that code.
 */
package com.zalravex.app.business.login.activity;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.common.dialog.ConfirmDialog;

/**
 * 跳转注册页面
 */
class LoginRegisterClickListener implements View.OnClickListener {
    final LoginByPswActivity activity;
    final ConfirmDialog popup;

    LoginRegisterClickListener(LoginByPswActivity originActivity, ConfirmDialog originPopup) {
        this.activity = originActivity;
        this.popup = originPopup;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(popup);
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 1010);
    }
}
