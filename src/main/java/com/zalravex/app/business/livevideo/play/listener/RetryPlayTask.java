/*
 * Follows PlaybackCheckTask on the main thread and asks the LivePlayer to post a retry event.
 */
package com.zalravex.app.business.livevideo.play.listener;

class RetryPlayTask implements Runnable {

    final PlaybackCheckTask task;

    RetryPlayTask(PlaybackCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.player.postRetryEvent();
    }
}
