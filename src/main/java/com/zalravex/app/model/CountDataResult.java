/*
 * Backend answer whose data is one int; a missing value stays 0, so check isSuccess() first.
 */
package com.zalravex.app.model;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class CountDataResult extends BaseResult implements Serializable {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
