/*
 * Click handler that closes its ConfirmDialog and opens RegisterActivity from LoginActivity with
 * request code 1212, so the outcome comes back to LoginActivity's onActivityResult under that
 * code.
 */
package com.zalravex.app.business.login.activity;

import android.content.Intent;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.common.dialog.ConfirmDialog;

/**
 * 跳转注册页面
 */
class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final ConfirmDialog popup;

    RegisterClickListener(LoginActivity originActivity, ConfirmDialog originPopup) {
        this.activity = originActivity;
        this.popup = originPopup;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(popup);
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 1212);
    }
}
