/*
 * Timer task fired every 60 ms from a background Timer thread. It posts a RainStartTask so that
 * the rain redraw runs on the view's thread.
 */
package com.zalravex.app.business.red_packet_wars;

import java.util.TimerTask;

class RainTimerTask extends TimerTask {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    RainTimerTask(RedWarInfoActivity redwarinfoactivity) {
        activity = redwarinfoactivity;
    }

    public void run() {
        // Skipped while rainView is null, so a tick before the view is bound does nothing.
        if (activity.rainView != null) {
            activity.rainView.post(new RainStartTask(this));
        }
    }
}
