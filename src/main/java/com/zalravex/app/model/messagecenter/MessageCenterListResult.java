/*
 * Response wrapper that holds a list of MessageCenterListData items in data, which stays null
 * until setData is called.
 */
package com.zalravex.app.model.messagecenter;

import com.zalravex.app.model.BaseResult;

import java.util.List;

/**
 * 消息中心列表
 */
public class MessageCenterListResult extends BaseResult {
    private List<MessageCenterListData> data;

    public List<MessageCenterListData> getData() {
        return data;
    }

    public void setData(List<MessageCenterListData> data) {
        this.data = data;
    }
}
