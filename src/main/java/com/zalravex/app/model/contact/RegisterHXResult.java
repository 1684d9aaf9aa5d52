/*
 * Wraps one RegisterHX pair in the error/msg envelope; data is null unless filled.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RegisterHXResult extends BaseResult implements Serializable {
    private RegisterHX data;

    public RegisterHX getData() {
        return data;
    }

    public void setData(RegisterHX data) {
        this.data = data;
    }
}
