/*
 * Play-next event carrying an int list position, set by the constructor and held in a public
 * field.
 */
package com.zalravex.app.model.eventbus.chat;

import java.io.Serializable;

/**
 * 播放下一条
 */
public class ChatVoicePlayNextEvent implements Serializable {
    public ChatVoicePlayNextEvent(int position) {
        this.position = position;
    }

    public int position;
}
