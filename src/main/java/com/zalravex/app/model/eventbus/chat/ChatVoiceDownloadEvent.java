/*
 * Voice download event holding one IMRecMsg set by the constructor, in a field that is public and
 * not final.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 语音下载事件
 */
public class ChatVoiceDownloadEvent implements Serializable {
    public ChatVoiceDownloadEvent(IMRecMsg data) {
        this.data = data;
    }

    public IMRecMsg data;
}
