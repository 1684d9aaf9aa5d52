/*
 * Course state event pairing a course id with an int online count, unlike the string onlineNum in
 * CourseInfoData, and the constructor sets both fields.
 */
package com.zalravex.app.model.eventbus.chat;

import java.io.Serializable;

/**
 * 刷新Bar
 */
public class CourseStateUpdateEvent implements Serializable {

    public String courseId;
    public int onlineNum;

    public CourseStateUpdateEvent(String courseId, int onlineNum) {
        this.courseId = courseId;
        this.onlineNum = onlineNum;
    }
}
