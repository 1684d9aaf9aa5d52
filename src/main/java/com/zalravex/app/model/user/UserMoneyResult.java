/*
 * Extends BaseResult with a UserMoney payload in data, which is null until setData runs, and
 * declares itself Serializable.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class UserMoneyResult extends BaseResult implements Serializable {
    private UserMoney data;

    public UserMoney getData() {
        return data;
    }

    public void setData(UserMoney data) {
        this.data = data;
    }
}
