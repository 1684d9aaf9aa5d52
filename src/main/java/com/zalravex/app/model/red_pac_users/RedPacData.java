/*
 * Adds a RedPacGetItem payload, held in data, to the fields inherited from BaseResult; data stays
 * null until it is set.
 */
package com.zalravex.app.model.red_pac_users;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RedPacData extends BaseResult implements Serializable{
    private RedPacGetItem data;

    public RedPacGetItem getData() {
        return data;
    }

    public void setData(RedPacGetItem data) {
        this.data = data;
    }

}
