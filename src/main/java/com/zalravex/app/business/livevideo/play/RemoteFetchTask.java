package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

/**
 * Timer task that requests follow info between the session user and userId. It is skipped when
 * offline or once the activity is gone.
 */
class RemoteFetchTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    RemoteFetchTask(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext()) || owner.activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(owner.userId)) {
            if (owner.followRequest == null) {
                owner.followRequest = new LiveCommonRequest(owner.activity, owner.instanceTag);
            }
            // The session user comes from UserSession, and the other user is the fragment's
            // userId.
            owner.followRequest.getRecommendGoods(UserSession.getInstance().getUserId(), owner.userId, owner.httpCallback);
        }
    }
}
