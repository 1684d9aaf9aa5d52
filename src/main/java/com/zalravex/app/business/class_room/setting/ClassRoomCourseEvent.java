/*
 * Serializable event holding one course id; BaseChatActivity reloads the course info when the id
 * matches its own.
 */
package com.zalravex.app.business.class_room.setting;

import java.io.Serializable;

/**
 * 课程信息（名称、状态）已修改
 */
public class ClassRoomCourseEvent implements Serializable {

    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
