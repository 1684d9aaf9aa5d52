/*
 * Handler bound to the menu fragment; handleMessage runs the base Handler behaviour and reads the
 * message code without acting on any value of it.
 */
package com.zalravex.app.business.livevideo.push;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {
    final PushVideoMenuFragment fragment;
    FragmentMessageHandler(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
