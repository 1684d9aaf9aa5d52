/*
 * Playback-start event carrying one IMRecMsg, stored exactly as it was passed to the constructor.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 开始播放
 */
public class ChatVoicePlayStartEvent implements Serializable {

    public ChatVoicePlayStartEvent(IMRecMsg data) {
       this.data = data;
   }
    public IMRecMsg data;
}
