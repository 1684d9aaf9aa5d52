/*
 * Playback-failure event wrapping one IMRecMsg, and since the constructor makes no null check the
 * field may hold null.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 播放失败
 */
public class ChatVoicePlayFailEvent implements Serializable {
    public ChatVoicePlayFailEvent(IMRecMsg data) {
        this.data = data;
    }

    public IMRecMsg data;
}
