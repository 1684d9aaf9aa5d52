/*
 * Closes BindBankActivity's name tip dialog through CommonUtils.dismissSafely when its confirm
 * text is tapped.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class NameTipClickListener implements View.OnClickListener {

    final BindBankActivity activity;

    NameTipClickListener(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.nameTipDialog);
    }
}
