package com.melrifen.base.ui;

import android.os.Handler;
import android.os.Message;

public class DelayedPoster {

    private static final Handler handler = new RunnableMessageHandler();

    /**
     * 按帧 post 动画
     *
     * @param runnable  要 post 的 runnable
     */
    public static void postFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = runnable;
        // A 16 ms delay gives about 60 posts a second, one per display frame.
        handler.sendMessageDelayed(msg, 16L);
    }

}
