/*
 * Read-only profile of another user: identity, display fields, counts and flags, each exposed by a
 * getter and none by a setter.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class FriendInfoData implements Serializable {

    private String userId;
    private String userName;
    private String avatar;
    private String acId;
    private String alisaName;
    private String userRank;
    /**
     * A String, not a boolean; getIsExpire returns the text unchanged, so compare it as text.
     */
    private String isExpire;
    /**
     * Defaults to 0 when unset, a value outside the pair named in its note.
     */
    private int sex;//1男 2女
    private String signature;
    /**
     * Int relation code, 0 when unset; no method here interprets it.
     */
    private int isFriend;//好友关系
    private String regionName;
    /**
     * Counts are kept as strings; parse them before doing any arithmetic.
     */
    private String friendCount;
    private String subordinateCount;
    private String hxIsRegister;//0: 未注册环信

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAcId() {
        return acId;
    }

    public String getAlisaName() {
        return alisaName;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getSubordinateCount() {
        return subordinateCount;
    }

    public String getHxIsRegister() {
        return hxIsRegister;
    }
}
