/*
 * Runs LivePlayer.requestVideoUrl on the Timer's background thread at each polling tick.
 */
package com.zalravex.app.business.livevideo.play.listener;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {

    final LivePlayer player;

    PollTimerTask(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.requestVideoUrl();
    }
}
