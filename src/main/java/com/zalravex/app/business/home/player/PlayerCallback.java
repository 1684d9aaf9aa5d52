package com.zalravex.app.business.home.player;

/**
 * Events of VideoPlayer, delivered on the main thread.
 */
public interface PlayerCallback {
    void onPrepared();

    void onVideoSizeChanged(int width, int height);

    void onBufferingStart();

    void onBufferProgress(int progress);

    /**
     * The video ended: play it again.
     */
    void startPlayback();

    /**
     * Remote playback failed: the play auth may have expired.
     */
    void onRetry();

    void onPlayStopped();
}
