/*
 * Exposes the QR code, share URL and invite strings through getters only, so their values cannot
 * be changed through this class.
 */
package com.zalravex.app.model.invite;

import java.io.Serializable;

/**
 * Invite share link, QR code and invite code.
 */
public class InviteShowInfo implements Serializable {

    private String qrCode;
    private String shareUrl;
    private String invite;

    public String getQrCode() {
        return qrCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getInvite() {
        return invite;
    }
}
