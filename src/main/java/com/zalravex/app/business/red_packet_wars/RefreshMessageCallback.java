/*
 * Callback for messageHandler. Message 1 makes the activity request the status again, and other
 * values are ignored. Returning false lets the Handler's own handleMessage run as well.
 */
package com.zalravex.app.business.red_packet_wars;

import android.os.Handler;
import android.os.Message;

class RefreshMessageCallback implements Handler.Callback {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;
    RefreshMessageCallback(RedWarInfoActivity redwarinfoactivity) {
        activity = redwarinfoactivity;
    }

    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 1:
                activity.requestRedInfo();
                break;
            default:
                break;
        }
        return false;
    }
}
