/*
 * Handles message 1 for the pay screen by switching from the pay-way view to the cashier view. The
 * money line and the keyboard depend on whether the wallet option is selected.
 */
package com.zalravex.app.business.pay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

class PayMessageCallback implements Handler.Callback {
    final PayActivity activity;

    PayMessageCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 does anything. Returning false lets the Handler's own handleMessage run
        // as well.
        switch (msg.what) {
            case 1:
                // With the wallet option selected, money is passed as a Double into
                // cashier_title_tip4 and the password input is brought up. Otherwise moneyText is
                // appended to task_manage_tip16 and the keyboard is hidden.
                if (activity.tvPayByWallet.isSelected()) {
                    activity.tvMoney.setText(activity.getString(R.string.cashier_title_tip4, new Object[]{Double.valueOf(activity.money)}));
                    activity.showPwdInputDelayed();
                } else {
                    activity.tvMoney.setText(activity.getString(R.string.task_manage_tip16) + activity.moneyText);
                    CommonUtils.hideKeyboard(activity, activity.pwdEditText);
                }
                // These run on both branches, so the cashier panel always replaces the pay-way
                // list.
                activity.llPayWay.setVisibility(View.GONE);
                activity.llCashier.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }
}
