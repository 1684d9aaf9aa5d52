/*
 * Mutable share content of a title, content text, a share URL and an image, each with a plain
 * getter and setter. It has the same four fields as InviteShare, but adds setters and drops the
 * circle title, short description and QR code.
 */
package com.zalravex.app.model.invite;

import java.io.Serializable;

public class TeamInviteShareWeixin implements Serializable {
    private String title;
    private String content;
    private String shareUrl;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
