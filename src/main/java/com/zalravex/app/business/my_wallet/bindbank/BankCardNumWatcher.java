/*
 * Re-checks the bind-bank confirm button after every edit of the card number field by calling back
 * into the owning activity. The before-change and on-change hooks are empty.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 卡号输入框监听器：更新确定按钮状态
 */
class BankCardNumWatcher implements TextWatcher {
    final BindBankActivity activity;

    BankCardNumWatcher(BindBankActivity activity) {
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
        activity.updateOkButton();
    }
}
