package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * One promo tile of the home page: image and link.
 */
public class MiddleAdData implements Serializable {

    private String img;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
