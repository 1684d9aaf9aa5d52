package com.zalravex.app.business.home.media.ffmpeg;

/**
 * Tells whether the ffmpeg binary can be run.
 */
public interface ExecutorLoadListener {
    void onLoadSuccess();

    void onLoadFailure(String error);
}
