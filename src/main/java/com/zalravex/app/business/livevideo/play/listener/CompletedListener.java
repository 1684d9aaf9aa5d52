/*
 * When the player reports completion, schedules a CompletionCheckTask on the main thread 100 ms
 * later. That task asks for a retry only if the player is still not playing by then.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;

class CompletedListener implements com.alivc.player.MediaPlayer.MediaPlayerCompletedListener {

    final LivePlayer player;

    CompletedListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void onCompleted() {
        LogUtils.logError(player.TAG, "onCompleted.");
        SocietyApplication.postToMainThreadDelayed(new CompletionCheckTask(this), 100L);
    }
}
