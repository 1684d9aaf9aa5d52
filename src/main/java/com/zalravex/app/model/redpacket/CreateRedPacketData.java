/*
 * Holds two strings, rpId and shareUrl, for one created packet; both are null until set, and their
 * content is not checked.
 */
package com.zalravex.app.model.redpacket;

import java.io.Serializable;

public class CreateRedPacketData implements Serializable {
    private String rpId;
    private String shareUrl;

    public String getRpId() {
        return rpId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
