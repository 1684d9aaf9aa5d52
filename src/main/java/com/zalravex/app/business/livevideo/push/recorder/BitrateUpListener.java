/*
 * Event callback for event id 8, subscribed in LiveRecorder.prepare, that logs the previous and
 * current bitrate from the event bundle when the library raises the bitrate.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import android.os.Bundle;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

class BitrateUpListener implements AlivcEventResponse {

    final LiveRecorder owner;

    BitrateUpListener(LiveRecorder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(AlivcEvent event) {
        // With no bundle nothing is logged, and missing keys read as 0.
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            LogUtils.logError("pushVideo", "event->up bitrate, previous bitrate is "
                    + bundle.getInt("pre-bitrate") + "current bitrate is "
                    + bundle.getInt("curr-bitrate"));
        }
    }
}
