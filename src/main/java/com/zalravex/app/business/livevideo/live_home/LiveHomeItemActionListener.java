/*
 * Routes row actions from the LiveHomeFragment2 live list. A click on a broadcast that is not in
 * normal status opens an end screen: the push-side one for the current user's own broadcast and
 * the player-side one otherwise. A normal broadcast opens LiveEntranceFragment for its owner or
 * sends a watch request for anyone else. Follow toggles need a valid login and go through the
 * fragment's follow or unfollow request.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.support.v4.app.FragmentTransaction;

import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.livevideo.live_home.adapter.AppointActionListener;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * 直播列表item操作监听
 */
class LiveHomeItemActionListener implements AppointActionListener {

    final LiveHomeFragment2 fragment;

    LiveHomeItemActionListener(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLiveClick(LivesItem item) {
        // Items without a user id are ignored, since both branches compare it with the session's
        // user id.
        if (item != null && item.getUserId() != null) {
            if (!item.isNormalStatus()) {
                if (UserSession.getInstance().getUserId().equals(item.getUserId())) {
                    fragment.startActivity(PushVideoEndActivity.createIntent(fragment.getActivity(), item.getId()));
                } else {
                    fragment.startActivity(VideoPlayerEndActivity.createIntent(fragment.getActivity(), item.getId()));
                }
            } else {
                if (item.getUserId().equals(UserSession.getInstance().getUserId())) {
                    FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
                    // Added as a child fragment with no container, under the tag
                    // live_entrance_tag2.
                    ft.add(new LiveEntranceFragment(), "live_entrance_tag2");
                    ft.commit();
                } else {
                    fragment.applyForLive(item);
                }
            }
        }
    }

    @Override
    public void onFollowChange(LivesItem item, boolean isFollow) {
        if (!UserSession.getInstance().hasValidLogin()) {
            // 处理非法登录建议跳转登录界面
            fragment.startActivity(LoginByPswActivity.createIntent(fragment.getActivity(), ""));
        } else {
            // Saved before the request so the follow or unfollow reply handler can refresh this
            // row.
            fragment.currentItem = item;
            // isFollow true sends an unfollow request and false sends a follow request with the
            // item's id.
            if (isFollow) {
                fragment.requestUnfollow(item.getUserId());
            } else {
                fragment.requestFollow(item.getUserId(), item.getId());
            }
        }
    }
}
