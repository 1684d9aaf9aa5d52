/*
 * Main-thread handler for the countdown's end. On message 1 it schedules a status refresh on
 * messageHandler after 5000 ms and plays the loaded sound once at full volume.
 */
package com.zalravex.app.business.red_packet_wars;

import android.os.Handler;
import android.os.Message;

class RedWarHandler extends Handler {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    RedWarHandler(RedWarInfoActivity redinfoActivity) {
        activity = redinfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.messageHandler.sendEmptyMessageDelayed(1, 5000);
            // Left and right volume are 1.0, priority is 0, loop is 0 (play once) and the playback
            // rate is normal.
            activity.soundPool.play(activity.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }
}
