/*
 * Runs on the main thread 100 ms after a completion. If the LivePlayer still holds a player and it
 * is not playing, posts a CompletionRetryTask. A player released or playing again by then ends the
 * chain.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.zalravex.app.SocietyApplication;

class CompletionCheckTask implements Runnable {

    final CompletedListener listener;

    CompletionCheckTask(CompletedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.player.player) {
            if (!listener.player.player.isPlaying()) {
                SocietyApplication.postToMainThread(new CompletionRetryTask(this));
            }
        }
    }
}
