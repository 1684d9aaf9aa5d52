/*
 * Extends BaseResult with one MessageListData payload, read and replaced through getData and
 * setData.
 */
package com.zalravex.app.model.messagecenter;

import com.zalravex.app.model.BaseResult;

public class MessageListResult extends BaseResult {
    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public void setData(MessageListData data) {
        this.data = data;
    }
}
