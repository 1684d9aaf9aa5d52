/*
 * Timer task that RecommendGoodsManager.attach schedules every five minutes; each run calls
 * showNextGoods on the Timer's background thread.
 */
package com.zalravex.app.business.livevideo.common.popup;

import java.util.TimerTask;

class GoodsTimerTask extends TimerTask {

    private final RecommendGoodsManager manager;

    GoodsTimerTask(RecommendGoodsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.showNextGoods();
    }
}
