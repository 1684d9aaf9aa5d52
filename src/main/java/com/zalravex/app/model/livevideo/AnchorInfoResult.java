/*
 * Response wrapper extending BaseResult that carries one AnchorInfo as its data payload.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 主播信息
 */
public class AnchorInfoResult extends BaseResult implements Serializable {
    private AnchorInfo data;

    public AnchorInfo getData() {
        return data;
    }

    public void setData(AnchorInfo data) {
        this.data = data;
    }
}
