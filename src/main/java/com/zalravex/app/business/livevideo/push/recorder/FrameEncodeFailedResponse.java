/*
 * Reacts to a single video frame failing to encode by writing one error log line under the
 * pushVideo tag; the event's bundle is not read and no state changes.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 视频的一帧编码失败
 *
 */
class FrameEncodeFailedResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    FrameEncodeFailedResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event->video encode frame failed：视频[帧]编码失败");
    }
}
