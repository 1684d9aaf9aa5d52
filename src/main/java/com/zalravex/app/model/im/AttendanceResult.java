/*
 * Response wrapper extending BaseResult with one AttendanceData object as its data payload.
 */
package com.zalravex.app.model.im;

import com.zalravex.app.model.BaseResult;

public class AttendanceResult extends BaseResult {
    private AttendanceData data;

    public AttendanceData getData() {
        return data;
    }

    public void setData(AttendanceData data) {
        this.data = data;
    }
}
