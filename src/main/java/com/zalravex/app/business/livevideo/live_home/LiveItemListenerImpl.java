/*
 * Handles follow changes and taps on live rows for the fragment it holds. A follow change without
 * a valid login opens the login screen. Otherwise it stores the item on the fragment and sends an
 * unfollow or follow request. A tap on a live that is not in normal status opens an end page, and
 * a tap on an active live either opens the entrance fragment or asks to watch it.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.livevideo.live_home.adapter.AppointActionListener;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveItemListenerImpl implements AppointActionListener {

    final LiveHomeFragment4 outer;

    LiveItemListenerImpl(LiveHomeFragment4 fragment) {
        this.outer = fragment;
    }

    @Override
    public void onFollowChange(LivesItem item, boolean follow) {
        if (!UserSession.getInstance().hasValidLogin()) {
            outer.startActivity(LoginByPswActivity.createIntent(outer.getActivity(), ""));
        } else {
            // Stored on the fragment before the request so the response can be applied to this
            // item.
            outer.selectedLive = item;
            // follow is the current state, so true sends an unfollow and false sends a follow.
            if (follow) {
                outer.requestUnfollow(item.getUserId());
            } else {
                outer.requestFollow(item.getUserId(), item.getId());
            }
        }
    }

    @Override
    public void onLiveClick(LivesItem item) {
        if (item == null || item.getUserId() == null) {
            return;
        }

        // Own streams go to the push end page and other users' streams to the player end page.
        if (!item.isNormalStatus()) {
            // 跳到结束页面
            if (UserSession.getInstance().getUserId().equals(item.getUserId())) {
                // 进入结束页 推流
                outer.startActivity(PushVideoEndActivity.createIntent(outer.getActivity(), item.getId()));
            } else {
                // 进入结束页 播放
                outer.startActivity(VideoPlayerEndActivity.createIntent(outer.getActivity(), item.getId()));
            }
            return;
        }

        // Tapping the user's own active live adds the entrance fragment as a child without a
        // container instead of requesting playback.
        if (item.getUserId().equals(UserSession.getInstance().getUserId())) {
            LiveEntranceFragment fragment = new LiveEntranceFragment();
            FragmentManager fragmentManager = outer.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, "live_entrance_tag1");
            transaction.commit();
        } else {
            outer.requestSeeLive(item);
        }
    }
}
