/*
 * A TimerTask that, when it fires, sends a Message with what = 1 to the activity's handler. The
 * message carries clipboardText as it is at that moment, not as it was when the task was built.
 */
package com.zalravex.app.base.activity;

import android.os.Message;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask {
    final BaseActivity activity;

    DelayedMessageTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = this.activity.clipboardText;
        this.activity.handler.sendMessage(msg);
    }
}
