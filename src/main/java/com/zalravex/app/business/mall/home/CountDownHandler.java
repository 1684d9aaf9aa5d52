/*
 * Drives the goods countdown on MallHomeFragment. Each message with what 0 takes one off the
 * fragment's countDown and queues the next tick one second later while the count stays positive.
 * It then redraws the formatted time.
 */
package com.zalravex.app.business.mall.home;

import android.os.Handler;
import android.os.Message;

import com.zalravex.app.common.util.TextFormatter;

/**
 * 商品倒计时handler
 */
class CountDownHandler extends Handler {

    final MallHomeFragment instance;

    CountDownHandler(MallHomeFragment f) {
        instance = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (instance.countDown > 0) {
                    instance.countDown -= 1;
                }

                // At zero no further tick is queued, so the last redraw shows zero and the chain
                // ends.
                if (instance.countDown > 0) {
                    instance.countDownHandler.sendEmptyMessageDelayed(0, 1000);
                }

                String countDownStr = TextFormatter.formatDuration(instance.countDown);
                instance.showCountDown(countDownStr);
                break;

            default:
                break;
        }
    }
}
