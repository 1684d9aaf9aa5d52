/*
 * Runs on the rain view's thread and redraws the rain by calling refresh.
 */
package com.zalravex.app.business.red_packet_wars;

class RainStartTask implements Runnable {
    final RainTimerTask task;

    RainStartTask(RainTimerTask timerTask) {
        task = timerTask;
    }

    public void run() {
        task.activity.rainView.refresh();
    }

}
