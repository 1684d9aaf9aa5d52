/*
 * Event callback that only logs that audio recording started. LiveRecorder subscribes it to event
 * id 1 in prepare and removes that id in resetRecorder.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

class AudioStartListener implements AlivcEventResponse {

    final LiveRecorder owner;

    AudioStartListener(LiveRecorder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(AlivcEvent event) {
        LogUtils.logError("pushVideo", "event->audio recorder start success:音频录制成功");
    }
}
