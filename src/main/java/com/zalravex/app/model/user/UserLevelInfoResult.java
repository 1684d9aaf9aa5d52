/*
 * Extends BaseResult with a UserLevelInfo payload and also implements Serializable; the payload
 * type is itself Serializable, so the whole result can be serialized.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 用户等级信息结果
 */


public class UserLevelInfoResult extends BaseResult implements Serializable{
    private UserLevelInfo data;

    public UserLevelInfo getData() {
        return data;
    }

    public void setData(UserLevelInfo data) {
        this.data = data;
    }
}
