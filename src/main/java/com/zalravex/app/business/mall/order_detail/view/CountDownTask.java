/*
 * Runs one tick of the group-buy countdown. Each run lowers the timer's remaining seconds by one
 * and posts a GroupBuyEvent with the new value while it is not negative. When the count reaches
 * zero or below, the task stops itself and unregisters the timer from EventBus.
 */
package com.zalravex.app.business.mall.order_detail.view;

import com.zalravex.app.model.eventbus.order_detail.GroupBuyEvent;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

class CountDownTask extends TimerTask {
    final GroupBuyCountDownTimer timer;

    CountDownTask(GroupBuyCountDownTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.orderInfo != null) {
            timer.currentSeconds = timer.remainingSeconds - 1;
            timer.remainingSeconds = timer.currentSeconds;

            GroupBuyEvent groupBuyEvent = new GroupBuyEvent();
            groupBuyEvent.setTime(timer.currentSeconds);
            groupBuyEvent.setTimeStr("" + timer.currentSeconds);
            groupBuyEvent.setItem(timer.orderInfo);
            groupBuyEvent.setOrderId(timer.orderInfo.getOrderId());
            // Starting from 2 seconds, the ticks post 1 and then 0, and the 0 tick also stops the
            // task. Starting from 0, the first tick gives -1, posts nothing and stops.
            if (timer.currentSeconds >= 0) {
                EventBus.getDefault().post(groupBuyEvent);
            }
            if (timer.currentSeconds <= 0) {
                cancel();
                EventBus.getDefault().unregister(timer);
            }
        }
    }
}
