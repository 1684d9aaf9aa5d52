/*
 * Handles the live recorder's audio-capture-open-failure event by writing one error log line under
 * the pushVideo tag; the LiveRecorder it was built with stays untouched.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 音频采集模块打开失败
 *
 */
class AudioCaptureFailedResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    AudioCaptureFailedResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }


    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event-> audio capture device open failed:音频捕获设备打开失败");
    }
}
