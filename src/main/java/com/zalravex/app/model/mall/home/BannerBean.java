package com.zalravex.app.model.mall.home;

/**
 * A mall home banner: image and link.
 */
public class BannerBean {
    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
