/*
 * Serializable entry for one past live session in the history replay list. It holds id, title,
 * cover, start time, duration, and gift, like and peak online totals.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class LiveHistory implements Serializable {
    private String cover;
    /**
     * duration and liveTime are strings, and this class does no formatting or time arithmetic on
     * them.
     */
    private String duration;
    /**
     * gift, likeNumber and onlinePeakNum are also text, so sorting entries by these numbers needs
     * parsing first.
     */
    private String gift;
    private String id;
    private String likeNumber;
    private String liveTime;
    private String onlinePeakNum;
    private String title;

    public String getCover() {
        return cover;
    }

    public String getDuration() {
        return duration;
    }

    public String getGift() {
        return gift;
    }

    public String getId() {
        return id;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public String getOnlinePeakNum() {
        return onlinePeakNum;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setOnlinePeakNum(String onlinePeakNum) {
        this.onlinePeakNum = onlinePeakNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
