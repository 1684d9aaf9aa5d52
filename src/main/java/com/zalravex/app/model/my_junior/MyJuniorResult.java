/*
 * Response wrapper that pairs the inherited BaseResult fields with a single MyJuniorData payload.
 */
package com.zalravex.app.model.my_junior;

import com.zalravex.app.model.BaseResult;

/**
 * 我的会员 结果返回
 */
public class MyJuniorResult extends BaseResult {
    private MyJuniorData data;

    public MyJuniorData getData() {
        return data;
    }

    public void setData(MyJuniorData data) {
        this.data = data;
    }
}
