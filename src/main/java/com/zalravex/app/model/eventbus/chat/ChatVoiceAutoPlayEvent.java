/*
 * Voice auto-play event wrapping one IMRecMsg, which the constructor stores in a public field.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 语音自动播放
 */
public class ChatVoiceAutoPlayEvent implements Serializable {

    public ChatVoiceAutoPlayEvent(IMRecMsg data) {
        this.data = data;
    }

    public IMRecMsg data;
}
