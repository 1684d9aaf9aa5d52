/*
 * Listener for a share action started from SetLiveActivity. Each of the three outcomes writes a
 * log line under the "test" tag and then calls enterLiveRoom, the same as SetLiveShareLogListener.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melrifen.base.util.LogUtils;

import java.util.HashMap;

class SetLiveShareLoggingListener implements PlatformActionListener {
    final SetLiveActivity activity;
    SetLiveShareLoggingListener(SetLiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(Platform platform, int i) {

        LogUtils.logError("test", "分享取消aaa");

        // The log line is written first, so it is recorded even if entering the room throws.
        activity.enterLiveRoom();

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtils.logError("test", "分享onComplete aaaa");

        activity.enterLiveRoom();

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.logError("test", "分享onError aaaa");

        activity.enterLiveRoom();

    }
}
