/*
 * Last step after a completion: asks the LivePlayer to post a retry event, once
 * CompletionCheckTask has seen playback stopped.
 */
package com.zalravex.app.business.livevideo.play.listener;

class CompletionRetryTask implements Runnable {

    final CompletionCheckTask task;

    CompletionRetryTask(CompletionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.player.postRetryEvent();
    }
}
