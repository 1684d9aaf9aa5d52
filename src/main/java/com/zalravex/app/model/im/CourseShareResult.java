/*
 * Response wrapper extending BaseResult whose data payload is one CourseShareData pairing user and
 * course info.
 */
package com.zalravex.app.model.im;

import com.zalravex.app.model.BaseResult;

public class CourseShareResult extends BaseResult {
    private CourseShareData data;

    public CourseShareData getData() {
        return data;
    }

    public void setData(CourseShareData data) {
        this.data = data;
    }
}
