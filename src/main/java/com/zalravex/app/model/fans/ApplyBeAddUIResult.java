/*
 * Pairs a BaseResult with one ApplyBeAddData payload. The field is package-private, so code in the
 * same package can bypass the accessors.
 */
package com.zalravex.app.model.fans;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ApplyBeAddUIResult extends BaseResult implements Serializable {

    ApplyBeAddData data;

    public ApplyBeAddData getData() {
        return data;
    }

    public void setData(ApplyBeAddData data) {
        this.data = data;
    }
}
