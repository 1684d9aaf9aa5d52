/*
 * Timer task that requests recommended goods for the logged-in user, with results going to the
 * fragment's shared httpCallback. It does nothing unless the network is up and the activity is
 * set.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.login.UserSession;

import java.util.TimerTask;

class LikeSyncTimerTask extends TimerTask {
    final PushVideoMenuFragment fragment;
    LikeSyncTimerTask(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            return;
        }
        if (fragment.activity != null) {
            // The requester is created lazily and kept on the fragment, so this task and both poll
            // tasks reuse one instance.
            if (fragment.anchorInfoRequester == null) {
                fragment.anchorInfoRequester = new LiveCommonRequest(fragment.activity, fragment.instanceTag);
            }
            // The same user id fills both id arguments.
            fragment.anchorInfoRequester.getRecommendGoods(UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(), fragment.httpCallback);
        }
    }
}
