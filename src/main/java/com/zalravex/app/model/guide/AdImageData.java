package com.zalravex.app.model.guide;

import java.io.Serializable;

/**
 * Splash ad image URLs, one per screen density bucket.
 */
public class AdImageData implements Serializable {

    private String h;
    private String xh;
    private String xxh;

    public String getH() {
        return h;
    }

    public String getXh() {
        return xh;
    }

    public String getXxh() {
        return xxh;
    }
}
