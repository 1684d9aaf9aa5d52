/*
 * Serializable payload for sharing a finished live session. It holds the host's identity and
 * avatar, the cover, like and online counts as strings, a share QR code value and a share URL.
 * Follow state is an int that isFollow converts to a boolean.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;

public class LiveEndShareInfo implements Serializable{
    private String avatar;
    private String cover;
    private String id;
    /**
     * Only 1 means followed. An unset field (0) or any other value reads as not followed.
     */
    private int isFollow;
    /**
     * like and onlineNum are strings that are never parsed here: display code can show them as
     * they are, but arithmetic needs parsing.
     */
    private String like;
    private String onlineNum;
    private String shareQrCode;
    private String urlShare;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getLike() {
        return like;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public String getShareQrCode() {
        return shareQrCode;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns isFollow == 1, the same rule AnchorInfo uses for its follow flag.
     */
    public boolean isFollow() {
        return isFollow == 1;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setShareQrCode(String shareQrCode) {
        this.shareQrCode = shareQrCode;
    }

    public void setUrlShare(String urlShare) {
        this.urlShare = urlShare;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
