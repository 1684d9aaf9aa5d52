/*
 * Handles appointment item taps inside LiveHomeFragment3. Both callbacks first need a valid login
 * and open the password login screen when it is missing. Once logged in, a tap requests the
 * appointment, and a follow toggle requests a follow or an unfollow.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.livevideo.live_home.adapter.AppointLiveListener;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointItemListener implements AppointLiveListener {

    final LiveHomeFragment3 fragment;

    AppointItemListener(LiveHomeFragment3 homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onAppointClick(AppointLiveItem appoint) {
        if (!UserSession.getInstance().hasValidLogin()) {
            fragment.startActivity(LoginByPswActivity.createIntent(fragment.getActivity(), ""));
        } else if (appoint != null) {
            fragment.requestAppointment(appoint);
        }
    }

    @Override
    public void onAppointFollow(AppointLiveItem appoint, boolean isFollow) {
        if (!UserSession.getInstance().hasValidLogin()) {
            fragment.startActivity(LoginByPswActivity.createIntent(fragment.getActivity(), ""));
        } else if (isFollow) {
            fragment.requestUnfollow(appoint.getUserId());
        } else {
            fragment.requestFollow(appoint.getUserId(), appoint.getId());
        }
    }
}
