/*
 * Handles the success screen's button. It posts a MyWalletEvent on the default EventBus for any
 * subscribers, then closes WithdrawSuccessActivity.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.view.View;

import com.zalravex.app.model.eventbus.mywallet.MyWalletEvent;

import org.greenrobot.eventbus.EventBus;

class ExitWalletClickListener implements View.OnClickListener {

    final WithdrawSuccessActivity activity;

    ExitWalletClickListener(WithdrawSuccessActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new MyWalletEvent());
        activity.finish();
    }
}
