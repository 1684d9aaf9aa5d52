/*
 * A response envelope that adds to BaseResult a list of message-center entries. That list stays
 * null until setData is called.
 */
package com.zalravex.app.model.messagecenter;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class MessageCenterResult extends BaseResult {
    private List<MessageCenterData> data;

    public List<MessageCenterData> getData() {
        return data;
    }

    public void setData(List<MessageCenterData> data) {
        this.data = data;
    }
}
