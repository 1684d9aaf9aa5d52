/*
 * Holds the countdown state for one group-buy order and drives it. The constructor reads the
 * order's countdown as whole seconds and subscribes to EventBus. startCountDown schedules
 * CountDownTask once per second, and a GroupBuyCancelEvent cancels the whole timer.
 */
package com.zalravex.app.business.mall.order_detail.view;

import com.zalravex.app.model.eventbus.groupbuy.GroupBuyCancelEvent;
import com.zalravex.app.model.mall.order_detail.OrderDetailInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupBuyCountDownTimer extends Timer {
    OrderDetailInfo orderInfo;

    long remainingSeconds; //剩余时间,秒

    long currentSeconds = 0;

    public GroupBuyCountDownTimer(OrderDetailInfo orderInfo) {
        super();
        if(orderInfo != null) {
            this.orderInfo = orderInfo;
        }
        // A countdown string that is not an integer makes parseInt throw NumberFormatException.
        remainingSeconds = Integer.parseInt(orderInfo.getCountDown());
        EventBus.getDefault().register(this);
    }

    public void startCountDown() {
        TimerTask timerTask = new CountDownTask(this);
        // The first tick comes one second after the call. Each call adds another task that also
        // decrements, so this belongs to a single start.
        scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    @Subscribe
    public void onEvent(GroupBuyCancelEvent event) {
        if (event != null) {
            cancel();
            EventBus.getDefault().unregister(this);
        }
    }
}
