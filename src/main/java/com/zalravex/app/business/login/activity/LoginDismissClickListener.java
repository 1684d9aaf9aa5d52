/*
 * Click handler for a ConfirmDialog shown over LoginByPswActivity that closes the dialog through
 * CommonUtils.dismissSafely and does nothing else.
 */
package com.zalravex.app.business.login.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.common.dialog.ConfirmDialog;

/**
 * 关闭提示
 */
class LoginDismissClickListener implements View.OnClickListener {
    final LoginByPswActivity activity;
    final ConfirmDialog popup;

    LoginDismissClickListener(LoginByPswActivity originActivity, ConfirmDialog originPopup) {
        this.activity = originActivity;
        this.popup = originPopup;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(popup);
    }
}
