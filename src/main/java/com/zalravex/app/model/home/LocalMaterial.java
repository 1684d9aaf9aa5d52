/*
 * Mutable record of one locally written material. It holds the owner, the team and an fcId, the
 * text content, the images as one JSON string, a video path, cover and id, a recommend value, two
 * time fields and a status. Every field except id has only a setter, so within this class only
 * getId reads a value back.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;

/**
 * A material (text with images or a video) written on this device and kept by LocalMaterialStore
 * until it is sent. status is SEND_FAILED when it was saved without network.
 */
public class LocalMaterial implements Serializable {

    /**
     * The only status value named in this class is 2.
     */
    public static final int SEND_FAILED = 2;

    /**
     * The id defaults to 0 until setId is called.
     */
    private long id;
    private String userId;
    private String teamId;
    private String fcId;
    private String content;
    /**
     * All images are kept in a single JSON string rather than a list, so whoever reads them must
     * parse that string.
     */
    private String imagesJson;
    private String videoPath;
    private String videoImg;
    private String videoId;
    private int recommend;
    /**
     * time is a numeric stamp and showTime is a separate display string. Setting one never updates
     * the other, so they can disagree.
     */
    private long time;
    private String showTime;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setFcId(String fcId) {
        this.fcId = fcId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
