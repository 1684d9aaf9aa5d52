/*
 * Runs on the fragment's Timer thread, ten seconds after start and then every minute, reporting
 * the anchor's live time for the current user and room with no callback.
 */
package com.zalravex.app.business.livevideo.push;

import android.text.TextUtils;

import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;

import java.util.TimerTask;

class UrlRefreshTask extends TimerTask {
    final PushVideoFragment fragment;

    UrlRefreshTask(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.anchorRoomInfo != null && !TextUtils.isEmpty(this.fragment.anchorRoomInfo.getId())) {
            // Shares the requester the fragment uses for push URL requests, creating it if absent.
            if (this.fragment.applyRequester == null) {
                this.fragment.applyRequester = new ApplyLiveVideoApi(this.fragment.activity, this.fragment.instanceId);
            }
            this.fragment.applyRequester.monitorLiveTime(UserSession.getInstance().getUserId(), this.fragment.anchorRoomInfo.getId(), null);
        }
    }
}
