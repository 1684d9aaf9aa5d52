/*
 * Response wrapper extending BaseResult with a single SmallVideoInfo object as its data payload.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class SmallVideoInfoResult extends BaseResult {
    private SmallVideoInfo data;

    public SmallVideoInfo getData() {
        return data;
    }

    public void setData(SmallVideoInfo data) {
        this.data = data;
    }
}
