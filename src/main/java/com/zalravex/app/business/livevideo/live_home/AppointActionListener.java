/*
 * Forwards taps on appointment items to LiveAppointListsActivity. A tap on the appointment goes
 * straight to submitAppoint. A follow toggle first needs a valid login and otherwise opens the
 * password login screen, so no request is sent.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.livevideo.live_home.adapter.AppointLiveListener;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointActionListener implements AppointLiveListener {
    final LiveAppointListsActivity activity;

    AppointActionListener(LiveAppointListsActivity activity) {
        this.activity = activity;
    }

    @Override // com.zalravex.app.business.livevideo.live_home.adapter.AppointLiveListener
    public void onAppointClick(AppointLiveItem appoint) {
        activity.submitAppoint(appoint);
    }

    @Override // com.zalravex.app.business.livevideo.live_home.adapter.AppointLiveListener
    public void onAppointFollow(AppointLiveItem appoint, boolean isFollow) {
        if (!UserSession.getInstance().hasValidLogin()) {
            activity.startActivity(LoginByPswActivity.createIntent(activity, ""));
        } else if (isFollow) {
            activity.requestUnfollow(appoint.getUserId());
        } else {
            activity.requestFollow(appoint.getUserId(), appoint.getId());
        }
    }
}
