package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

/**
 * Room poll task
 */
class SendPollTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    SendPollTask(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Offline ticks are dropped without stopping the timer.
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            return;
        }
        // Polls even while a like is in progress, unlike RefreshTask.
        if (!TextUtils.isEmpty(owner.roomId)) {
            if (owner.followRequest == null) {
                owner.followRequest = new LiveCommonRequest(owner.activity, owner.instanceTag);
            }
            owner.followRequest.requestRoomStatus(owner.roomId, owner.httpCallback);
        }
    }
}
