/*
 * Event with no fields, so its type alone is the signal, and it is built through an empty
 * constructor.
 */
package com.zalravex.app.model.eventbus.chat;

import java.io.Serializable;

public class ChatRecordAudioStopEvent implements Serializable {
    public ChatRecordAudioStopEvent() {
    }
}
