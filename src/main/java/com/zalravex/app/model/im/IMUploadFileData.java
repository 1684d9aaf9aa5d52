/*
 * Holds a url and a resizeUrl string, each with a getter and setter. IMRecMsgData has fields with
 * the same two names.
 */
package com.zalravex.app.model.im;

import java.io.Serializable;

public class IMUploadFileData implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String resizeUrl;

    public String getResizeUrl() {
        return resizeUrl;
    }

    public void setResizeUrl(String resizeUrl) {
        this.resizeUrl = resizeUrl;
    }
}
