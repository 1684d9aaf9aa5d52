/*
 * Handles the recorder's dropped-frames event by logging how many frames were discarded, a count
 * read from the event's bundle.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import android.os.Bundle;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.melrifen.base.util.LogUtils;

/**
 * 数据丢帧
 */
class DiscardFramesResponse implements AlivcEventResponse {

    final LiveRecorder pusher;

    DiscardFramesResponse(LiveRecorder pusher) {
        this.pusher = pusher;
    }


    @Override
    public void onEvent(AlivcEvent event) {
        final Bundle bundle = event.getBundle();
        // The count comes from the discard-frames int; a null bundle gives 0, and Bundle.getInt
        // also returns 0 when the key is absent.
        final int lost = bundle != null ? bundle.getInt("discard-frames") : 0;//丢帧数
        LogUtils.logError("pushVideo", "event->data discard, the frames num(数据丢失帧数) is " + lost);
    }
}
