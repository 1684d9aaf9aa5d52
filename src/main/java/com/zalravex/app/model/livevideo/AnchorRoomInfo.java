/*
 * Mutable set of room details: id, cover, title, two share links, an address, a video URL, an rtmp
 * string, latitude and longitude as text, and a user id. Each has a plain getter and setter. No
 * method combines or checks the fields, so every consistency rule is left to callers.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class AnchorRoomInfo implements Serializable {
    private String id;
    private String cover;
    private String title;
    /**
     * shareUrl and urlShare are separate fields. Setting one leaves the other unchanged, so
     * callers must know which one they read.
     */
    private String shareUrl;
    private String address;
    private String videoUrl;
    /**
     * rtmp and videoUrl are independent strings, and neither is derived from the other.
     */
    private String rtmp;
    private String urlShare;
    /**
     * The coordinates are strings, so distance math needs parsing, for example with
     * Double.parseDouble, which throws on null or malformed text.
     */
    private String latitude;
    private String longitude;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public void setUrlShare(String urlShare) {
        this.urlShare = urlShare;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
