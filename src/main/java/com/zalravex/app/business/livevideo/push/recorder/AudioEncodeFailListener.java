/*
 * Event callback that only writes a log line for an audio-frame encode failure. LiveRecorder
 * subscribes it to event id 25 in prepare and removes that id in resetRecorder. It keeps the
 * creating recorder as owner.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

class AudioEncodeFailListener implements AlivcEventResponse {

        final LiveRecorder owner;

         AudioEncodeFailListener(LiveRecorder owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event-> audio encode frame failed:音频帧编码失败");
        }
    }
