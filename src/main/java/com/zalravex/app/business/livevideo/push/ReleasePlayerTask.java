/*
 * Runnable that starts pushing on the LiveRecorder singleton when run; the fragment it stores is
 * not used by run.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;

/**
 * 开始推流
 */
class ReleasePlayerTask implements Runnable {

    final PushVideoFragment playFragment;

    ReleasePlayerTask(PushVideoFragment fragment) {
        this.playFragment = fragment;
    }

    @Override
    public void run() {
        LiveRecorder.getInstance().startPush();
    }
}
