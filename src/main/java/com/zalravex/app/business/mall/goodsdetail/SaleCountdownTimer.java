/*
 * CountDownTimer that reports the remaining whole seconds to the activity on each tick. When it
 * finishes, it clears the activity's timer reference and reloads the goods detail on the UI
 * thread.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.os.CountDownTimer;

/** 商品详情倒计时 */
class SaleCountdownTimer extends CountDownTimer {

	final GoodsDetailActivity activity;

	SaleCountdownTimer(GoodsDetailActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		cancel();
		activity.countDownTimer = null;
		activity.runOnUiThread(new CountdownFinishTask(this));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 4999 ms left shows as 4 seconds.
		activity.updateCountDown(millisUntilFinished / 1000);
	}
	
}
