/*
 * Timer task that polls room info into the fragment's httpCallback, reusing the shared requester
 * or creating it lazily.
 */
package com.zalravex.app.business.livevideo.push;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

class PollMessageTimerTask extends TimerTask {
    final PushVideoMenuFragment fragment;
    PollMessageTimerTask(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            return;
        }
        // Polling is skipped while pendingLike is true, while roomId is empty, and whenever the
        // network is down; the next timer tick checks again.
        if (fragment.pendingLike || TextUtils.isEmpty(fragment.roomId)) {
            return;
        }
        if (fragment.anchorInfoRequester == null) {
            fragment.anchorInfoRequester = new LiveCommonRequest(fragment.activity, fragment.instanceTag);
        }
        fragment.anchorInfoRequester.requestRoomInfo(fragment.roomId, fragment.httpCallback);
    }
}
