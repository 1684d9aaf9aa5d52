package com.zalravex.app.base.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 carries a share link read from the clipboard (DelayedMessageTask); the activity opens
 * what it points to.
 */
class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof String) {
            activity.handleShareLink((String) msg.obj);
        }
    }
}
