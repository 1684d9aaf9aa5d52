/*
 * One tick of a CountdownTimer, run by that timer once a second. It decrements the shared
 * remainingSeconds and posts a SeckillUpdateEvent carrying the type, position, seconds, formatted
 * time and item.
 */
package com.zalravex.app.business.mall.seckill.request;

import com.zalravex.app.business.mall.seckill.SeckillUpdateEvent;
import com.zalravex.app.common.util.TextFormatter;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

class CountdownTask extends TimerTask {

    final CountdownTimer timer;

    CountdownTask(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.item != null) {
            timer.remainingSeconds--;

            SeckillUpdateEvent event = new SeckillUpdateEvent();
            event.setType(timer.type);  //秒杀或者即将开始
            event.setPosition(timer.position);
            event.setTime(timer.remainingSeconds);
            String time = TextFormatter.formatSeckillCountdown(timer.remainingSeconds);
            // The formatted countdown text travels in the event's goodsId field.
            event.setGoodsId(time);
            event.setItem(timer.item);
            // Posted from the timer's background thread, so subscribers run on that thread unless
            // their EventBus thread mode moves them.
            EventBus.getDefault().post(event);

            if (timer.remainingSeconds <= 0) {
                // cancel() stops only this task, not the CountdownTimer that owns it.
                cancel();
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
