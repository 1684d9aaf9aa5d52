/*
 * Pairs a BaseResult with one BeAddInfoData payload. The field is package-private, so code in the
 * same package can bypass the accessors.
 */
package com.zalravex.app.model.fans;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class BeAddInfoResult extends BaseResult implements Serializable {

    BeAddInfoData data;

    public BeAddInfoData getData() {
        return data;
    }

    public void setData(BeAddInfoData data) {
        this.data = data;
    }
}
