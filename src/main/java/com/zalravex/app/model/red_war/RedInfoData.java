/*
 * Pairs the common BaseResult fields with a RedInfoItem payload in data, which is null until
 * setData is called.
 */
package com.zalravex.app.model.red_war;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RedInfoData extends BaseResult implements Serializable{
    private RedInfoItem data;

    public RedInfoItem getData() {
        return data;
    }

    public void setData(RedInfoItem data) {
        this.data = data;
    }

}
