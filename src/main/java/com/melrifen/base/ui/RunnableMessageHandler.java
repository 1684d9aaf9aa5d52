package com.melrifen.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable carried by a message of what 1000 (see DelayedPoster).
 */
class RunnableMessageHandler extends Handler {
    RunnableMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
