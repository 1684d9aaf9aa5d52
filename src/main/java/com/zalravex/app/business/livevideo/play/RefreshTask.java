package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

/**
 * Room refresh task, skipped while a like is being sent
 */
class RefreshTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    RefreshTask(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Offline ticks are dropped, and the timer keeps running.
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            return;
        }
        // Also skipped while a like is being sent, unlike SendPollTask, and when no room id is
        // known.
        if (!owner.likeInProgress && !TextUtils.isEmpty(owner.roomId)) {
            if (owner.followRequest == null) {
                owner.followRequest = new LiveCommonRequest(owner.activity, owner.instanceTag);
            }
            owner.followRequest.requestRoomInfo(owner.roomId, owner.httpCallback);
        }
    }
}
