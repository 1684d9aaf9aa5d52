/*
 * Pairs a BaseResult with one FansStatusData payload. The field is package-private, so code in the
 * same package can bypass the accessors.
 */
package com.zalravex.app.model.fans;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FansStatusResult extends BaseResult implements Serializable {

    FansStatusData data;

    public FansStatusData getData() {
        return data;
    }

    public void setData(FansStatusData data) {
        this.data = data;
    }
}
