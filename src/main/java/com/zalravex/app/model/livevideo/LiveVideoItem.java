/*
 * Mutable entry of a live list: an id, a user id, a user name and avatar, a title, cover, address
 * and share URL, all strings behind plain getters and setters. It shares id, userId, title, cover,
 * address and shareUrl with AnchorRoomInfo and adds userName and avatar. Nothing converts between
 * the two types.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

/**
 * 直播列表的一项 (test list)
 */
public class LiveVideoItem implements Serializable {
    /**
     * id identifies the entry and userId identifies a user. They are independent strings, so one
     * cannot be derived from the other.
     */
    private String id;
    private String userId;
    private String userName;
    private String avatar;
    private String title;
    private String cover;
    /**
     * address is free text, and this class holds no coordinates.
     */
    private String address;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
