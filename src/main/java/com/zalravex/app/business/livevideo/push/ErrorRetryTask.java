/*
 * Runnable that asks the listener's pusher fragment for a new push address, passing false as the
 * retry flag.
 */
package com.zalravex.app.business.livevideo.push;

/**
 * 重新获取直播
 */

class ErrorRetryTask implements Runnable {
    final PushRecordErrorListener listener;
    ErrorRetryTask(PushRecordErrorListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.pusher.requestPushUrl(false);
    }
}
