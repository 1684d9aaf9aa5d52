/*
 * Response wrapper extending BaseResult that returns the like result as a LikeData payload.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 点赞返回结果
 */
public class GetLikeResult extends BaseResult implements Serializable {

    private LikeData data;

    public LikeData getData() {
        return data;
    }

    public void setData(LikeData data) {
        this.data = data;
    }
}
