/*
 * Holds one team member's profile as raw server strings, plus three boolean helpers that compare
 * coded string fields against fixed codes. isAdmin, isExpired and isSubordinate call
 * constant.equals(field), so a null field yields false instead of throwing. userRank is the only
 * numeric field and defaults to 0.
 */
package com.zalravex.app.model.myteam;

public class TeamMemberInfo {

    /**
     * Codes compared against the string fields. Only an exact match counts, so values such as " 1"
     * or "01" read as false.
     */
    private static final String IS_EXPIRED = "1"; // 是否过期
    private static final String IDENTITY_NORMAL = "0";
    private static final String IDENTITY_FOUNDER = "1"; // 创始人
    private static final String IDENTITY_ADMIN = "2"; // 团队管理员
    private static final String IS_SUBORDINATE = "1";  // 是否下属
    private String addTime;
    private String avatar;
    private ForwadLevel forwardLevel;
    private String forwardNum;
    private String isExpire; // 是否过期
    /**
     * 0=普通成员;
     * 1=创始人;
     * 2=团队管理员
     */
    private String identity;
    private String isSubordinate; // 是否下属 1 是下属 0 不是
    private String userId;
    private String userName;
    /**
     * A primitive int, so an absent value reads as 0, which the inline note treats as not joined.
     */
    private int userRank; // 接收是 1/2/3/4 加入时的userRank 为0表示未加入，非0时表示 1/2/3/4，可选

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public ForwadLevel getForwardLevel() {
        return forwardLevel;
    }

    public String getForwardNum() {
        return forwardNum;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public String getIsSubordinate() {
        return isSubordinate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRank() {
        return userRank;
    }

    /**
     * True only for identity "2". A founder with "1" is not reported as admin here.
     */
    public boolean isAdmin() {
        return IDENTITY_ADMIN.equals(identity);
    }

    /**
     * An isExpire of "1" gives true, while "0", null or any other value gives false.
     */
    public boolean isExpired() {
        return IS_EXPIRED.equals(isExpire);
    }

    /**
     * True only when isSubordinate is exactly "1", so null and "0" both give false.
     */
    public boolean isSubordinate() {
        return IS_SUBORDINATE.equals(isSubordinate);
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setForwardLevel(ForwadLevel forwardLevel) {
        this.forwardLevel = forwardLevel;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public void setIsSubordinate(String isSubordinate) {
        this.isSubordinate = isSubordinate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }
}
