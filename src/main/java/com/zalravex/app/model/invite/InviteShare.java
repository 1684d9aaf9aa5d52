/*
 * Read-only holder of share content: a title, a separate circle title, a short description,
 * content, an image, a share URL and a QR code, all strings.
 */
package com.zalravex.app.model.invite;

import java.io.Serializable;

/**
 * Invite share content (H5 article or poster).
 */
public class InviteShare implements Serializable {

    private String title;
    /**
     * circleTitle is kept apart from title. No getter falls back from one to the other, so either
     * can be null on its own.
     */
    private String circleTitle;
    private String shortDesc;
    private String content;
    private String img;
    private String shareUrl;
    private String qrCode;

    public String getTitle() {
        return title;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getQrCode() {
        return qrCode;
    }
}
