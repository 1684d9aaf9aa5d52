/*
 * Parcelable pair of avatar and user name. writeToParcel writes avatar and then userName, the
 * protected constructor reads them back in that order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.zalravex.app.model.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Course founder shown on the share poster.
 */
public class CourseShareUserInfo implements Parcelable {

    private String avatar;
    private String userName;

    /**
     * The read order must match the write order in writeToParcel. Swapping the two reads would put
     * the avatar into userName.
     */
    protected CourseShareUserInfo(Parcel in) {
        avatar = in.readString();
        userName = in.readString();
    }

    /**
     * Android looks up a public static final field named CREATOR when it unmarshals a Parcelable,
     * so this field's name and modifiers must stay as they are.
     */
    public static final Creator<CourseShareUserInfo> CREATOR = new Creator<CourseShareUserInfo>() {
        @Override
        public CourseShareUserInfo createFromParcel(Parcel in) {
            return new CourseShareUserInfo(in);
        }

        @Override
        public CourseShareUserInfo[] newArray(int size) {
            return new CourseShareUserInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(userName);
    }
}
