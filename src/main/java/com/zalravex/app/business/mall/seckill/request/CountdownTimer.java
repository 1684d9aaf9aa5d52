/*
 * A java.util.Timer for one list row that counts down the item's remaining seconds through
 * CountdownTask. It registers itself on EventBus when constructed, so any GroupBuyCancelEvent
 * stops the whole timer and unregisters it.
 */
package com.zalravex.app.business.mall.seckill.request;

import com.zalravex.app.model.eventbus.groupbuy.GroupBuyCancelEvent;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.melrifen.base.util.LogUtils;

public class CountdownTimer extends Timer {

    GroupBuyResultItem item;
    long remainingSeconds = 0;
    int position = -1;
    final String type;  //秒杀或者即将开始

    public CountdownTimer(GroupBuyResultItem item, int position, String type) {
        this.position = position;
        this.type = type;

        if (item != null) {
            this.item = item;
        }

        // Only ongoing items get a starting value, and item must be non-null when type is "on".
        // Other types start at 0, so the first tick posts -1 and ends the task.
        if ("on".equals(type)) {  //秒杀中才需要时间，即将开始就不需要了
            remainingSeconds = item.getSurplusTime();
        }
        EventBus.getDefault().register(this);
    }

    public void start() {
        // The first tick comes after one second, then every second at a fixed rate.
        this.scheduleAtFixedRate(new CountdownTask(this), 1000, 1000);
    }

    /**清除定时器*/
    @Subscribe
    public void onEvent(GroupBuyCancelEvent event) {
        if (event != null) {
            LogUtils.logError("test", "GroupBuyCancelEvent postion=" + position);
            cancel();
            //解除注册
            EventBus.getDefault().unregister(this);
        }
    }
}
