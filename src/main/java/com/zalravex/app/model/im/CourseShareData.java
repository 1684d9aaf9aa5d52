/*
 * Parcelable pair of a user-info object and a course-info object. The user part is written as a
 * Parcelable and the course part through Java serialization. The Parcel constructor must read them
 * back in that same order.
 */
package com.zalravex.app.model.im;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseShareData implements Parcelable {
    private CourseShareUserInfo userInfo;
    private CourseShareCourseInfo courseInfo;

    protected CourseShareData(Parcel in) {
        // Reads userInfo first, using that class's loader so the nested Parcelable can be rebuilt,
        // matching the order writeToParcel uses.
        userInfo = in.readParcelable(CourseShareUserInfo.class.getClassLoader());
        // Cast back from readSerializable, which rebuilds the course info through Java
        // serialization rather than Parcelable.
        courseInfo = (CourseShareCourseInfo) in.readSerializable();
    }

    public static final Creator<CourseShareData> CREATOR = new Creator<CourseShareData>() {
        @Override
        public CourseShareData createFromParcel(Parcel in) {
            return new CourseShareData(in);
        }

        @Override
        public CourseShareData[] newArray(int size) {
            return new CourseShareData[size];
        }
    };

    public CourseShareCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public CourseShareUserInfo getUserInfo() {
        return userInfo;
    }

    public void setCourseInfo(CourseShareCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setUserInfo(CourseShareUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the flags on to the nested Parcelable; this order must mirror the Parcel
        // constructor.
        dest.writeParcelable(userInfo, flags);
        dest.writeSerializable(courseInfo);
    }
}
