/*
 * Playback-completed event that wraps the IMRecMsg passed in, and the constructor keeps that
 * reference as given.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 播放完成
 */
public class ChatVoicePlayCompletedEvent implements Serializable {
    public ChatVoicePlayCompletedEvent(IMRecMsg data) {
        this.data = data;
    }

    public IMRecMsg data;
}
