/*
 * PopupWindow dismiss callback tied to a BankActivity; its handler performs no action, so closing
 * the popup changes nothing in the activity.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.widget.PopupWindow;

class BankActivityDismissListener implements PopupWindow.OnDismissListener {

    final BankActivity activity;

    BankActivityDismissListener(BankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 关闭弹窗时无需处理
    }
}
