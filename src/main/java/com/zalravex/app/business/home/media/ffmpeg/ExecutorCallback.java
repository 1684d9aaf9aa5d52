package com.zalravex.app.business.home.media.ffmpeg;

/**
 * Result of one ffmpeg run; progress gets each output line.
 */
public interface ExecutorCallback {
    void onExecSuccess(String output);

    void onExecFailure(String output);

    void onExecProgress(String output);
}
