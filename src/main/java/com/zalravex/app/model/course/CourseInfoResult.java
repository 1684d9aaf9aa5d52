/*
 * Response wrapper extending BaseResult with one CourseInfoData, and its package-private data
 * field is reachable directly from this package.
 */
package com.zalravex.app.model.course;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 *  课程群组信息获取
 *
 */
public class CourseInfoResult extends BaseResult implements Serializable {

    CourseInfoData data;

    public CourseInfoData getData() {
        return data;
    }

    public void setData(CourseInfoData data) {
        this.data = data;
    }
}
