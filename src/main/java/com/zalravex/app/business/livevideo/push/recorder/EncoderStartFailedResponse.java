/*
 * Reacts to the recorder's video-encoder-start-failure event by writing a single error log line
 * under the pushVideo tag; nothing is retried and the held LiveRecorder is not changed.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 视频编码器打开失败
 *
 */
class EncoderStartFailedResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    EncoderStartFailedResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event->video encoder start failed：视频编码失败");
    }
}
