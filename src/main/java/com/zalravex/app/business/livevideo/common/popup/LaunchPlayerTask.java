/*
 * Runnable that LiveTouristCallback posts 1000 ms after tearing down an open player. It starts
 * MainVideoPlayerActivity from the application context with the callback's stored user, room, URL
 * and item.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.play.MainVideoPlayerActivity;

class LaunchPlayerTask implements Runnable {

    private final LiveTouristCallback callback;

    LaunchPlayerTask(LiveTouristCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MainVideoPlayerActivity.startPlayer(SocietyApplication.getAppContext(), callback.userId, callback.roomId, callback.videoUrl, callback.liveItem);
    }
}
