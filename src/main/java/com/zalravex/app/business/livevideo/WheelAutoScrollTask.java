/*
 * Timer task that runs off the UI thread. Rather than touching the wheel directly, it posts a
 * WheelScrollRunnable to the wheel view so the advance runs on the UI thread.
 */
package com.zalravex.app.business.livevideo;

import java.util.TimerTask;

class WheelAutoScrollTask extends TimerTask {

    final VideoTestActivity activity;

    WheelAutoScrollTask(VideoTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.wheelView.post(new WheelScrollRunnable(this));
    }
}
