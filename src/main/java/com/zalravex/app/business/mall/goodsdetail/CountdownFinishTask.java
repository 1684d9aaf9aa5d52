/*
 * Runnable that reloads the goods detail through the activity reached via the sale countdown timer
 * it holds.
 */
package com.zalravex.app.business.mall.goodsdetail;

/**
 * 倒计时完成后的任务
 *
 */
class CountdownFinishTask implements Runnable {

    final SaleCountdownTimer timer;

    CountdownFinishTask(SaleCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.loadGoodsDetail();
    }

}
