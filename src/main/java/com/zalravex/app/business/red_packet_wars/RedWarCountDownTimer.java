/*
 * Countdown until the grab opens. Each tick writes the remaining time as minutes and seconds into
 * tipTwoText. On finish it switches to the acting layout and hands control to timerHandler.
 */
package com.zalravex.app.business.red_packet_wars;

import android.os.CountDownTimer;
import android.view.View;

class RedWarCountDownTimer extends CountDownTimer {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    RedWarCountDownTimer(RedWarInfoActivity redInfoActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = redInfoActivity;
    }

    public void onTick(long millisUntilFinished) {
        // Milliseconds are truncated to whole seconds, e.g. 59800 ms shows as 59 s, then formatted
        // by formatCountDown.
        activity.tipTwoText.setText(activity.formatCountDown(millisUntilFinished / 1000));
    }
    public void onFinish() {
        activity.actingView.setVisibility(View.VISIBLE);
        activity.doneView.setVisibility(View.GONE);
        activity.moneyTipView.setVisibility(View.GONE);
        activity.peopleNumTipView.setVisibility(View.VISIBLE);
        // The grab starts: RedWarHandler plays the sound and refreshes the status 5 s later.
        activity.timerHandler.sendEmptyMessage(1);
    }
}
