/*
 * Serializable holder for the four image strings of one invite share entry. Each field is set and
 * read on its own, with no checks, so any of them may be null.
 */
package com.zalravex.app.model.invite;

import java.io.Serializable;

/**
 * 邀请分享信息 导航
 */
public class InviteShareInfo implements Serializable {

    private String qrCode; // 二维码
    private String theme; // 普通图片
    private String urlImg; // 连接图片
    /**
     * Kept apart from qrCode, and nothing here links the two values.
     */
    private String shareQrCode;//最新分享二维码

    public String getQrCode() {
        return qrCode;
    }

    public String getShareQrCode() {
        return shareQrCode;
    }

    public String getTheme() {
        return theme;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShareQrCode(String shareQrCode) {
        this.shareQrCode = shareQrCode;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }
}
