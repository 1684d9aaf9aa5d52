/*
 * Response wrapper that carries one NewWelfareHomeAdData payload, stored and returned through
 * data.
 */
package com.zalravex.app.model.new_welfare;

import com.zalravex.app.model.BaseResult;

/**
 * 新人福利 结果
 */

public class NewWelfareHomeAdResult extends BaseResult {
    private NewWelfareHomeAdData data;

    public NewWelfareHomeAdData getData() {
        return data;
    }

    public void setData(NewWelfareHomeAdData data) {
        this.data = data;
    }
}
