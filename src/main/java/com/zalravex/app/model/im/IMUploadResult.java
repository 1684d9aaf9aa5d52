/*
 * Serializable response wrapper extending BaseResult whose IMUploadData payload is a public field
 * that is also reachable by getter and setter.
 */
package com.zalravex.app.model.im;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class IMUploadResult extends BaseResult implements Serializable {
    public IMUploadData data;

    public IMUploadData getData() {
        return data;
    }

    public void setData(IMUploadData data) {
        this.data = data;
    }
}
