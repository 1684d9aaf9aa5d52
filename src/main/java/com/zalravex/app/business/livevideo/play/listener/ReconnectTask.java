/*
 * Main-thread task posted by retryConnectLater that makes one automatic, non-user reconnect
 * attempt.
 */
package com.zalravex.app.business.livevideo.play.listener;

class ReconnectTask implements Runnable {

    final LivePlayer player;

    ReconnectTask(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.reconnect(false);
    }
}
