/*
 * Runs on the main thread 15 s after VideoUrlCallback hands out a new address. If a player exists
 * but is still not playing, it posts a RetryPlayTask so a retry is offered.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.zalravex.app.SocietyApplication;

class PlaybackCheckTask implements Runnable {

    final VideoUrlCallback callback;

    PlaybackCheckTask(VideoUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null != callback.player.player) {
            if (!callback.player.player.isPlaying()) {
                SocietyApplication.postToMainThread(new RetryPlayTask(this));
            }
        }
    }
}
