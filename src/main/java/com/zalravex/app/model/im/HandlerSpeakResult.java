/*
 * Response wrapper extending BaseResult with one HandlerSpeakData object holding the isBan text.
 */
package com.zalravex.app.model.im;

import com.zalravex.app.model.BaseResult;

public class HandlerSpeakResult extends BaseResult {
    private HandlerSpeakData data;

    public HandlerSpeakData getData() {
        return data;
    }

    public void setData(HandlerSpeakData data) {
        this.data = data;
    }
}
