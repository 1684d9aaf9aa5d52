package com.zalravex.app.business.livevideo.play;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;

import java.util.HashMap;

/**
 * Share result listener
 */
class ShareResultListener implements PlatformActionListener {
    /**
     * Reports the share outcome with a toast; cancelling shows nothing.
     */
    final ShareClickListener parent;

    ShareResultListener(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The text is resolved through the fragment reached via the parent listener, while the
        // toast uses the application context.
        VideoToast.showSuccessToast(SocietyApplication.getAppContext(),
                parent.owner.getAppString(R.string.live_video_share_success_tip));
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        VideoToast.showSuccessToast(SocietyApplication.getAppContext(),
                parent.owner.getAppString(R.string.live_video_share_fail_tip));
    }
}
