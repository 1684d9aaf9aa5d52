/*
 * Response wrapper that carries one NewWelfareFansInfo payload in data beside the inherited
 * BaseResult fields.
 */
package com.zalravex.app.model.new_welfare;

import com.zalravex.app.model.BaseResult;

/**
 * 新人福利 粉丝信息和奖品信息
 */

public class NewWelfareFansInfoResult extends BaseResult {
    private NewWelfareFansInfo data;

    public NewWelfareFansInfo getData() {
        return data;
    }

    public void setData(NewWelfareFansInfo data) {
        this.data = data;
    }
}
