/*
 * Holds a course name, a user name, a start time and a QR code string, with getters only. The
 * start time is kept as a String, not a parsed date.
 */
package com.zalravex.app.model.im;

import java.io.Serializable;

public class CourseShareCourseInfo implements Serializable {

    private String name;
    private String userName;
    private String startTime;
    private String qrCode;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getQrCode() {
        return qrCode;
    }
}
