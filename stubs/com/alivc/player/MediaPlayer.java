// Stand-in for the Alibaba player SDK (not served by the registries): player listeners and modes.
package com.alivc.player;

public interface MediaPlayer {
    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    enum MediaType { Live, Vod }

    interface MediaPlayerPreparedListener { void onPrepared(); }

    interface MediaPlayerErrorListener { void onError(int what, int extra); }

    interface MediaPlayerInfoListener { void onInfo(int what, int extra); }

    interface MediaPlayerCompletedListener { void onCompleted(); }

    interface MediaPlayerVideoSizeChangeListener { void onVideoSizeChange(int width, int height); }

    interface MediaPlayerBufferingUpdateListener { void onBufferingUpdateListener(int percent); }

    interface MediaPlayerStopedListener { void onStopped(); }
}
