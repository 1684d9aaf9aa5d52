/*
 * Behaves the same as SetLiveShareQuietListener: whatever the share outcome,
 * SetLiveActivity.enterLiveRoom is called, and nothing is logged or shown to the user.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class SetLiveShareSilentListener implements PlatformActionListener {
    final SetLiveActivity activity;
    SetLiveShareSilentListener(SetLiveActivity activity) {
        this.activity = activity;
    }
    /**
     * A cancelled share is treated like a completed one, so the user still moves on into the room.
     */
    @Override
    public void onCancel(Platform platform, int i) {

        activity.enterLiveRoom();

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        activity.enterLiveRoom();

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        activity.enterLiveRoom();

    }
}
