/*
 * Wraps one UserInfo under data next to BaseResult's fields; data is null until setData is called.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class UserInfoResult extends BaseResult implements Serializable {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
