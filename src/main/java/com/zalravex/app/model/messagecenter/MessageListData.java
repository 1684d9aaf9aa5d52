/*
 * Holds a list of message entries and a secret string, both exposed through plain accessors. It is
 * the payload type that MessageListResult carries as its data.
 */
package com.zalravex.app.model.messagecenter;

import java.util.List;

public class MessageListData {
    private List<MessageListInfo> listData;
    private String secret;
    private String totalPage;

    public List<MessageListInfo> getListData() {
        return listData;
    }

    public String getSecret() {
        return secret;
    }

    public void setListData(List<MessageListInfo> listData) {
        this.listData = listData;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
