package com.zalravex.app.model.im;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A classroom chat message as received: its type ("text", "voice", "image") and body.
 */
public class IMRecMsg implements Serializable {
    private String type;
    private IMRecMsgData data;

    public static boolean isVoice(IMRecMsg msg) {
        return msg != null && "voice".equals(msg.getType()) && msg.getData() != null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public IMRecMsgData getData() {
        return data;
    }

    public void setData(IMRecMsgData data) {
        this.data = data;
    }

    /**
     * The message as JSON, as kept in the local chat history.
     */
    public String getDBData() {
        return new Gson().toJson(this);
    }
}
