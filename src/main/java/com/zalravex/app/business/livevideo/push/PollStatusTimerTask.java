/*
 * Timer task that polls room status for roomId through the fragment's shared requester and reports
 * to httpCallback.
 */
package com.zalravex.app.business.livevideo.push;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

class PollStatusTimerTask extends TimerTask {
    final PushVideoMenuFragment fragment;
    PollStatusTimerTask(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            return;
        }
        // Unlike the message poll, it does not wait on pendingLike; it only needs a network and a
        // non-empty roomId.
        if (TextUtils.isEmpty(fragment.roomId)) {
            return;
        }
        if (fragment.anchorInfoRequester == null) {
            fragment.anchorInfoRequester = new LiveCommonRequest(fragment.activity, fragment.instanceTag);
        }
        fragment.anchorInfoRequester.requestRoomStatus(fragment.roomId, fragment.httpCallback);
    }
}
