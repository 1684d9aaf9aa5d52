/*
 * Reacts to selections in LiveHomeFragment3's live list. An appointment selection opens the
 * appointment list screen. A live selection picks its target from the stream's status and owner. A
 * follow toggle checks login, stores the row position in pageIndex and then sends a follow or an
 * unfollow.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveListItemListener implements LiveSelectionCallback {
    final LiveHomeFragment3 fragment;

    LiveListItemListener(LiveHomeFragment3 homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onAppointSelected(AppointLiveItem appoint) {
        // The chosen item is not passed on; any non-null appointment opens the same list screen.
        if (appoint != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), LiveAppointListsActivity.class));
        }
    }

    @Override
    public void onLiveSelected(LivesItem live) {
        if (live != null && live.getUserId() != null) {
            // A stream whose status is not normal opens an end screen with its live id: the push
            // end screen if the current user owns it, otherwise the viewer end screen.
            if (!live.isNormalStatus()) {
                if (UserSession.getInstance().getUserId().equals(live.getUserId())) {
                    fragment.startActivity(PushVideoEndActivity.createIntent(fragment.getActivity(), live.getId()));
                } else {
                    fragment.startActivity(VideoPlayerEndActivity.createIntent(fragment.getActivity(), live.getId()));
                }
            } else if (live.getUserId().equals(UserSession.getInstance().getUserId())) {
                // The user's own running stream adds a LiveEntranceFragment as a child under the
                // tag live_entrance_tag3; other users' streams go through requestVideoInfo.
                FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                transaction.add(new LiveEntranceFragment(), "live_entrance_tag3");
                transaction.commit();
            } else {
                fragment.requestVideoInfo(live);
            }
        }
    }

    @Override
    public void onLiveAction(LivesItem live, boolean isFollow, int position) {
        if (!UserSession.getInstance().hasValidLogin()) {
            fragment.startActivity(LoginByPswActivity.createIntent(fragment.getActivity(), ""));
        } else {
            // The position is recorded only for logged-in users, before either request is made.
            fragment.pageIndex = position;
            if (isFollow) {
                fragment.requestUnfollow(live.getUserId());
            } else {
                fragment.requestFollow(live.getUserId(), live.getId());
            }
        }
    }
}
