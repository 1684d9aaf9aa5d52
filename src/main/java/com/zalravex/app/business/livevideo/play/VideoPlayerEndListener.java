/*
 * Reload callback that calls loadShareInfo(true) on the end activity again when the user retries.
 */
package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.ui.layout.OnReloadListener;

class VideoPlayerEndListener implements OnReloadListener {
    final VideoPlayerEndActivity activity;

    VideoPlayerEndListener(VideoPlayerEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadShareInfo(true);
    }
}
