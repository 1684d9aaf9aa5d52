/*
 * Serializable event holding one course id; BaseChatActivity finishes when the id matches its own
 * course.
 */
package com.zalravex.app.business.class_room.setting;

import java.io.Serializable;

/**
 * 退出课程页面
 */
public class ClassRoomExitEvent implements Serializable {

    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
