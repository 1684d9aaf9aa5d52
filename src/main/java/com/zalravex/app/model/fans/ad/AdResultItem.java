/*
 * Mutable bean for one advertising entry, pairing link and image fields with the posting user's
 * id, name and avatar. Every field is a String passed through its getter and setter unchecked, so
 * any of them may be null.
 */
package com.zalravex.app.model.fans.ad;

import java.io.Serializable;

public class AdResultItem implements Serializable {
    /**
     * link and linkUrl are separate fields; nothing here copies one to the other, so setting one
     * leaves the other unchanged.
     */
    private String link;
    /**
     * name and title are also separate fields with no link between them.
     */
    private String name;
    private String img;
    private String id;
    private String userId;
    private String userName;
    private String avatar;
    /**
     * A String, so compare it as text, for example "1".equals(getType()).
     */
    private String type;
    private String title;
    private String linkUrl;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
