/*
 * Logs each buffering percentage the player reports, under LivePlayer's tag, and changes no player
 * state.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.melrifen.base.util.LogUtils;

class BufferingListener implements com.alivc.player.MediaPlayer.MediaPlayerBufferingUpdateListener {

    final LivePlayer player;

    BufferingListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdateListener(int percent) {
        LogUtils.logError(player.TAG, "onBufferingUpdateListener percent = " + percent);
    }

}
