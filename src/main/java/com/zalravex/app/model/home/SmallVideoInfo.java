package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * Play auth of a small video (Aliyun VOD).
 */
public class SmallVideoInfo implements Serializable {

    private String playAuth;

    public String getPlayAuth() {
        return playAuth;
    }
}
