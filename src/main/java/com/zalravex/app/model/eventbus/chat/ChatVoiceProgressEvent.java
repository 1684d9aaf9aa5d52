/*
 * Voice progress event that bundles a message with its duration and current progress time as
 * longs. The constructor sets all three together and stores both times unchanged, with no scaling.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 语音进度事件
 */
public class ChatVoiceProgressEvent implements Serializable {

    public ChatVoiceProgressEvent(IMRecMsg data, long duration, long progressTime) {
        this.data = data;
        this.duration = duration;
        this.progressTime = progressTime;
    }

    public IMRecMsg data;
    public long duration;
    public long progressTime;

}
