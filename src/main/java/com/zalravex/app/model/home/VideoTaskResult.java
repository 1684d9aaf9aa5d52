/*
 * Response wrapper extending BaseResult whose data payload is a single VideoTask object.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class VideoTaskResult extends BaseResult {
    private VideoTask data;

    public VideoTask getData() {
        return data;
    }

    public void setData(VideoTask data) {
        this.data = data;
    }
}
