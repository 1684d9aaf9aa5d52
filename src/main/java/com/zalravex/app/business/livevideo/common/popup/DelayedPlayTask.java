/*
 * Runnable that opens MainVideoPlayerActivity with the stored user, room, stream URL and live
 * item, using the application context rather than an Activity. LivePlayerHelper posts it 4000 ms
 * after destroying the player and finishing the open player screen, so the new screen starts once
 * the old one is gone.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.play.MainVideoPlayerActivity;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class DelayedPlayTask implements Runnable {

    private final LivePlayerHelper owner;
    private final String userId;
    private final String roomId;
    private final String videoUrl;
    private final LivesItem liveItem;

    DelayedPlayTask(LivePlayerHelper owner, String userId, String roomId, String videoUrl, LivesItem liveItem) {
        this.owner = owner;
        this.userId = userId;
        this.roomId = roomId;
        this.videoUrl = videoUrl;
        this.liveItem = liveItem;
    }

    @Override
    public void run() {
        MainVideoPlayerActivity.startPlayer(SocietyApplication.getAppContext(), userId, roomId, videoUrl, liveItem);
    }
}
