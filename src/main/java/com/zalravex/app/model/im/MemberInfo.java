/*
 * Parcelable description of one chat group member: id, name, avatar, an int rank and several flag
 * strings. The Parcel constructor and writeToParcel move all ten fields in the same fixed order,
 * so adding or reordering a field means changing both together. Boolean helpers derive yes/no
 * answers by comparing a flag string to YES, while isShopKeeper tests the rank number.
 */
package com.zalravex.app.model.im;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfo implements Parcelable {
    /**
     * Compared with equals from the constant side, so null or any other text, such as "0" or
     * "true", counts as no.
     */
    private static final String YES = "1";
    //用户id
    private String userId;
    //昵称
    private String userName;
    //头像
    private String avatar;
    //用户身份  1普通用户   2店长  3 店员
    private int userRank;
    //是否是创始人    0否  1是
    private String identity;
    //加入群聊时间
    private String addTime;
    //是否是当前登录用户直属成员 0否  1是
    private String isSubordinate;
    //是否是老师    0否  1是
    private String isLecture;
    //是否禁言成员 1禁言
    private String isBanned;
    //是否是过期成员 1是
    private String isExpire;

    /**
     * Order is userId, userName, avatar, userRank as an int, then six strings; reading an int in a
     * string slot would misalign every later field.
     */
    protected MemberInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        userRank = in.readInt();
        identity = in.readString();
        addTime = in.readString();
        isSubordinate = in.readString();
        isLecture = in.readString();
        isBanned = in.readString();
        isExpire = in.readString();
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * True only when identity is exactly "1"; an unset identity gives false.
     */
    public boolean isFounder() {
        return YES.equals(this.identity);
    }

    public String getIsBanned() {
        return isBanned;
    }

    /**
     * Derived from isBanned; "1" gives true, and anything else, including null, gives false.
     */
    public boolean isBannedWords() {
        return YES.equals(this.isBanned);
    }

    public String getIsLecture() {
        return isLecture;
    }

    public boolean isLecture() {
        return YES.equals(this.isLecture);
    }

    public String getIsSubordinate() {
        return isSubordinate;
    }

    public boolean isSubordinate() {
        return YES.equals(this.isSubordinate);
    }

    /**
     * isExpire has no getter or setter, so within this class it is set only by the Parcel
     * constructor.
     */
    public boolean isExpired() {
        return YES.equals(this.isExpire);
    }

    /**
     * Only rank 2 returns true; the default 0 of an object whose rank was never set returns false.
     */
    public boolean isShopKeeper() {
        return userRank ==  2;    //2是店主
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

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public void setIsLecture(String isLecture) {
        this.isLecture = isLecture;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        // Written as an int, unlike the flag fields, so the reader must call readInt at this same
        // position.
        dest.writeInt(userRank);
        dest.writeString(identity);
        dest.writeString(addTime);
        dest.writeString(isSubordinate);
        dest.writeString(isLecture);
        dest.writeString(isBanned);
        // Last field written, matching the last read in the Parcel constructor.
        dest.writeString(isExpire);
    }
}
