/*
 * Mutable entry for one image, with an img string, an integer state, a url and a localUrl, each
 * behind a getter and setter.
 */
package com.zalravex.app.model.image;

import java.io.Serializable;

public class SelectImageItem implements Serializable {
    private String img;
    /**
     * state is a plain int with no constants defined here, so its values mean whatever the code
     * that writes and reads them decides. It defaults to 0.
     */
    private int state;
    private String url;
    private String localUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
