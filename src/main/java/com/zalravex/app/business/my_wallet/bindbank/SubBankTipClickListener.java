/*
 * Closes BindBankActivity's branch tip dialog through CommonUtils.dismissSafely when its confirm
 * text is tapped.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class SubBankTipClickListener implements View.OnClickListener {

    final BindBankActivity activity;

    SubBankTipClickListener(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.subBankTipDialog);
    }
}
