package com.zalravex.app.model.mall.home;

/**
 * An image slot of a layout block: image and link.
 */
public class MultiGraph {
    private String img;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
