/*
 * Logs when the player reports that it has stopped; the stored LivePlayer reference is not used by
 * the callback.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.alivc.player.MediaPlayer;
import com.melrifen.base.util.LogUtils;

/**
 * 播放器停止时的回调
 * @see MediaPlayer.MediaPlayerStopedListener
 */
class PlayerStoppedListener implements MediaPlayer.MediaPlayerStopedListener {
    final LivePlayer player;

    PlayerStoppedListener(LivePlayer livePlayer) {
        this.player = livePlayer;
    }

    @Override
    public void onStopped() {
        LogUtils.logError("videoPlayer", "onVideoStopped.");
    }
}
