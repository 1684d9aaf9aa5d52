/*
 * Reacts to the recorder's encoder-started event by writing one log line under the pushVideo tag,
 * at error level like the failure handlers, and does nothing else.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 视频的编码成功
 *
 */
class EncoderStartSuccessResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    EncoderStartSuccessResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }


    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event->video encoder start success:视频编码成功");
    }
}
