/*
 * Runnable that calls the pusher's requestPushUrl with false as the retry flag.
 */
package com.zalravex.app.business.livevideo.push;

class RestartPushTask implements Runnable {
    final PushVideoFragment pusher;
    RestartPushTask(PushVideoFragment pusher) {
        this.pusher = pusher;
    }
    @Override
    public void run() {
        pusher.requestPushUrl(false);
    }
}
