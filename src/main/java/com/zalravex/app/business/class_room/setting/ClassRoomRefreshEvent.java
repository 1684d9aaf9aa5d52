/*
 * Serializable event holding only a course id, which stays null until setCourseId is called.
 */
package com.zalravex.app.business.class_room.setting;

import java.io.Serializable;

/**
 * 课程已删除，刷新课程列表
 */
public class ClassRoomRefreshEvent implements Serializable {

    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
