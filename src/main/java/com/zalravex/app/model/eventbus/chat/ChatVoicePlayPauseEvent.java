/*
 * Pause event holding the IMRecMsg given to the constructor, in a public field that can be
 * reassigned.
 */
package com.zalravex.app.model.eventbus.chat;

import com.zalravex.app.model.im.IMRecMsg;

import java.io.Serializable;

/**
 * 暂停
 */
public class ChatVoicePlayPauseEvent implements Serializable {

    public ChatVoicePlayPauseEvent(IMRecMsg imRecMsg) {
        data = imRecMsg;
    }

    public IMRecMsg data;
}
