/*
 * CountDownTimer bound to TaskHomeActivity that passes the remaining seconds to
 * updateCountDownView and, when time runs out, swaps the countdown layout for the acting tip.
 */
package com.zalravex.app.business.task_home;

import android.os.CountDownTimer;
import android.view.View;

class CountdownTimerListener extends CountDownTimer {
    final TaskHomeActivity activity;

    CountdownTimerListener(TaskHomeActivity activityTemp, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = activityTemp;
    }

    @Override
    public void onFinish() {
        activity.countLayout.setVisibility(View.GONE);
        activity.actingTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 5999 ms left shows as 5 seconds.
        activity.updateCountDownView(millisUntilFinished / 1000);
    }
}
