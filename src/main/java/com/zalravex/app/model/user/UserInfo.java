/*
 * A serializable profile of one user, covering identity and contact fields, account flags, order
 * counts and wallet details, each with its own getter and setter. Most accessors store and return
 * the field untouched. Bind-card state is the exception: it is kept as an int but read back as a
 * boolean, so setBindCard and isBindCard use different types. An unset string reads as null, an
 * unset number as 0 and an unset flag as false, which is also what a caller sees for a profile
 * that lacks those values.
 */
package com.zalravex.app.model.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String avatar;
    private String userName;
    /**
     * sex is a plain int code; no values are defined or checked here.
     */
    private int sex;
    private String regionName;
    private String birthday;
    private String signature;
    private int userRank;
    private boolean shopKeeperExpire;
    /**
     * The three wait counts are independent ints; nothing here keeps them non-negative or ties
     * them to one another.
     */
    private int waitPaymentNumber;
    private int waitDeliveryNumber;
    private int waitReceiptNumber;
    private String teamId;
    /**
     * expireTime is an int, so whatever time scale it uses must fit in 32 bits; expired and
     * shopKeeperExpire are separate flags that are not derived from it.
     */
    private int expireTime;
    private String mobile;
    /**
     * setPassword and setPayPsw are booleans despite their verb-like names, so their accessors
     * read isSetPassword/setSetPassword and isSetPayPsw/setSetPayPsw.
     */
    private boolean setPassword;
    private boolean setPayPsw;
    private String parentId;
    private String shareUrl;
    /**
     * userMoney is kept as text, so an amount like 12.50 keeps its trailing zero but must be
     * parsed before any arithmetic.
     */
    private String userMoney;
    /**
     * bindCard holds the raw int; only isBindCard interprets it.
     */
    private int bindCard;
    private String payPassword;
    private boolean expired;
    private int myTeam;
    private String qrCode;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public boolean isShopKeeperExpire() {
        return shopKeeperExpire;
    }

    public void setShopKeeperExpire(boolean shopKeeperExpire) {
        this.shopKeeperExpire = shopKeeperExpire;
    }

    public int getWaitPaymentNumber() {
        return waitPaymentNumber;
    }

    public void setWaitPaymentNumber(int waitPaymentNumber) {
        this.waitPaymentNumber = waitPaymentNumber;
    }

    public int getWaitDeliveryNumber() {
        return waitDeliveryNumber;
    }

    public void setWaitDeliveryNumber(int waitDeliveryNumber) {
        this.waitDeliveryNumber = waitDeliveryNumber;
    }

    public int getWaitReceiptNumber() {
        return waitReceiptNumber;
    }

    public void setWaitReceiptNumber(int waitReceiptNumber) {
        this.waitReceiptNumber = waitReceiptNumber;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }





    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSetPassword() {
        return setPassword;
    }

    public void setSetPassword(boolean setPassword) {
        this.setPassword = setPassword;
    }

    public boolean isSetPayPsw() {
        return setPayPsw;
    }

    public void setSetPayPsw(boolean setPayPsw) {
        this.setPayPsw = setPayPsw;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Only the value 1 counts as bound: 0, 2 or -1 all give false, so any other code for a bound
     * state would read as unbound.
     */
    public boolean isBindCard() {
        return bindCard == 1;
    }

    /**
     * Stores the raw int unchanged, so setBindCard(1) followed by isBindCard() gives true, and any
     * other argument gives false.
     */
    public void setBindCard(int bindCard) {
        this.bindCard = bindCard;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getMyTeam() {
        return myTeam;
    }

    public void setMyTeam(int myTeam) {
        this.myTeam = myTeam;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
