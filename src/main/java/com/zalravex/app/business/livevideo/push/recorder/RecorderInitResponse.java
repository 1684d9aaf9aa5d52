/*
 * Reacts to the recorder finishing initialization by writing one log line under the pushVideo tag,
 * at error level; the event itself is not read and no state changes.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 推流初始化完毕
 *
 */
class RecorderInitResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    RecorderInitResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event->live recorder initialize completely：推流初始化完成");
    }
}
