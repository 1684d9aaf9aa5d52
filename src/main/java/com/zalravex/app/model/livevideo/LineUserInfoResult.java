/*
 * Response wrapper extending BaseResult whose data is a LineUserInfo with the line's count and
 * user lists.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 当前线路人数信息
 */
public class LineUserInfoResult extends BaseResult implements Serializable {
    private LineUserInfo data;

    public LineUserInfo getData() {
        return data;
    }

    public void setData(LineUserInfo data) {
        this.data = data;
    }
}
