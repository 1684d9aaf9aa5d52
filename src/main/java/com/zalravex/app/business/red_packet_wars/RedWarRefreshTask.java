/*
 * Refresh timer task. It runs on the Timer thread and posts message 1 to messageHandler, so the
 * status request is made on the handler's thread.
 */
package com.zalravex.app.business.red_packet_wars;

import android.os.Message;

import java.util.TimerTask;

class RedWarRefreshTask extends TimerTask {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    RedWarRefreshTask(RedWarInfoActivity redInfoActivity) {
        activity = redInfoActivity;
    }

    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.messageHandler.sendMessage(msg);
    }
}
