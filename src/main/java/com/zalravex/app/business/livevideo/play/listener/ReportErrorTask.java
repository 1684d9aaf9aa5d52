/*
 * Main-thread task posted by LivePlayer.reportError, holding the player it was posted for.
 */
package com.zalravex.app.business.livevideo.play.listener;

class ReportErrorTask implements Runnable {

    final LivePlayer player;

    ReportErrorTask(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {}
}
