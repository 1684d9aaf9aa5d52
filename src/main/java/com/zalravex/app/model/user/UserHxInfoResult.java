/*
 * Wraps one UserHxInfo as the data payload next to BaseResult's inherited fields; data is null
 * until setData assigns it.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 获得聊天信息UserHxResult
 */
public class UserHxInfoResult extends BaseResult implements Serializable {
    private UserHxInfo data;

    public UserHxInfo getData() {
        return data;
    }

    public void setData(UserHxInfo data) {
        this.data = data;
    }
}
