/*
 * Click handler for a ConfirmDialog shown over LoginActivity that only closes that dialog through
 * CommonUtils.dismissSafely and leaves the screen as it is.
 */
package com.zalravex.app.business.login.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.common.dialog.ConfirmDialog;

/**
 * 关闭提示
 */
class DialogDismissClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final ConfirmDialog popup;

    DialogDismissClickListener(LoginActivity originActivity, ConfirmDialog originPopup) {
        this.activity = originActivity;
        this.popup = originPopup;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(popup);
    }
}
