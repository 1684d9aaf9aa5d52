/*
 * Response wrapper extending BaseResult that carries a VideoUrlData. The data field is
 * package-private, so code in the same package can read it directly.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class VideoUrlResult extends BaseResult implements Serializable {
    VideoUrlData data;

    public VideoUrlData getData() {
        return data;
    }

    public void setData(VideoUrlData data) {
        this.data = data;
    }
}
