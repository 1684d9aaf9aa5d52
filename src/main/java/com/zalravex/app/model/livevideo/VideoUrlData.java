/*
 * Holds two stream address strings for a video, flv and rtmp, each set and read on its own without
 * validation.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class VideoUrlData implements Serializable {
    private String flv;
    private String rtmp;

    public String getFlv() {
        return flv;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }
}
