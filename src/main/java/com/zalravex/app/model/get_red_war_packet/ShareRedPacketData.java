/*
 * Payload of ShareRedPacketResult: a money amount, a share URL and a share image, all kept as
 * strings with plain getters and setters.
 */
package com.zalravex.app.model.get_red_war_packet;

import java.io.Serializable;

public class ShareRedPacketData implements Serializable {
    /**
     * The amount is a String, so nothing here parses or rounds it. Callers get back exactly what
     * was set.
     */
    private String money;
    private String shareUrl;
    private String shareImg;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
