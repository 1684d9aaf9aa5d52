/*
 * Share SDK result listener that reports the outcome as a toast, using strings read through the
 * requesting handler's fragment.
 */
package com.zalravex.app.business.livevideo.push;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;

import java.util.HashMap;

/**
 * 调用分享SDk的结果回调
 */

class SharePlatformListener implements PlatformActionListener {
    final ShareRequestHandler callback;
    SharePlatformListener(ShareRequestHandler callback) {
        this.callback = callback;
    }
    /**
     * Cancelling shows nothing.
     */
    @Override
    public void onCancel(Platform platform, int action) {

    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Completion shows the share-success tip for any platform and action.
        VideoToast.showSuccessToast(SocietyApplication.getAppContext(), callback.fragment.getAppString(R.string.live_video_share_success_tip));
    }
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors show the share-failure tip through the same toast helper; the throwable is not
        // logged.
        VideoToast.showSuccessToast(SocietyApplication.getAppContext(), callback.fragment.getAppString(R.string.live_video_share_fail_tip));
    }
}
