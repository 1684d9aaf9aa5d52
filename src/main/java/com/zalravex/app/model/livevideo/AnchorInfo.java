/*
 * Serializable profile of an anchor. It holds identity, display names, avatar, and counters and
 * money amounts as strings, plus int fields for follow state and sex. Two helpers turn raw fields
 * into booleans: isFollow reads the follow flag and isVip reads acId, so callers need not repeat
 * those encodings.
 */
package com.zalravex.app.model.livevideo;

import android.text.TextUtils;

import java.io.Serializable;

public class AnchorInfo implements Serializable {
    private String acId;
    private String alisaName;
    /**
     * Counters and amounts are strings, so any arithmetic has to parse them and handle null or
     * non-numeric text.
     */
    private String attentionCount;
    private String avatar;
    private String fansCount;
    private String giftMoney;
    private String id;
    /**
     * Only 1 means followed. An unset field (0) or any other value reads as not followed.
     */
    private int isFollow;
    private String popularityCount;
    private int sex;
    private String signature;
    private String userMoney;
    private String userName;

    public String getAcId() {
        return acId;
    }

    public String getAlisaName() {
        return alisaName;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public String getId() {
        return id;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getPopularityCount() {
        return popularityCount;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    /**
     * True when acId is not null, not empty and not the string "0". For example, "0" or "" gives
     * false and "12" gives true. TextUtils.isEmpty already covers null.
     */
    public boolean isVip(){
        return !TextUtils.isEmpty(acId) && !"0".equals(acId);
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public void setAlisaName(String alisaName) {
        this.alisaName = alisaName;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setPopularityCount(String popularityCount) {
        this.popularityCount = popularityCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
