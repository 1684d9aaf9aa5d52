package com.zalravex.app.common.view.danmu;

import android.os.Handler;
import android.os.Message;

/**
 * Each tick shows one random entry and reposts itself after 0–499 ms; only message 0 is used, and
 * stopBarrage removes it.
 */
class BarrageHandler extends Handler {
    final BarrageView barrageView;

    BarrageHandler(BarrageView barrageView) {
        this.barrageView = barrageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int size = barrageView.receiveInfos == null ? 0 : barrageView.receiveInfos.size();
        // nothing to show yet; keep polling until data arrives
        if (size > 0) {
            // nextInt(size) always gives a valid index for any size of 1 or more.
            int i = barrageView.random.nextInt(size);
            barrageView.showInfo(barrageView.receiveInfos.get(i));
        }
        int delay = (int) (500 * Math.random());

        sendEmptyMessageDelayed(0,delay);
    }
}
