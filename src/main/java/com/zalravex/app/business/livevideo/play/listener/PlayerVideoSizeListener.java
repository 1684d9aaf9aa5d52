/*
 * Logs the new width and height each time the player reports a video size change. It changes no
 * layout or state, and the stored LivePlayer is never read.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.alivc.player.MediaPlayer;
import com.melrifen.base.util.LogUtils;

/**
 * 视频尺寸变化时的回调
 * @see MediaPlayer.MediaPlayerVideoSizeChangeListener
 */
class PlayerVideoSizeListener implements MediaPlayer.MediaPlayerVideoSizeChangeListener {
    final LivePlayer player;

    PlayerVideoSizeListener(LivePlayer livePlayer) {
        this.player = livePlayer;
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        LogUtils.logError("videoPlayer", "onVideoSizeChange width = " + width + " height = " + height);
    }
}
