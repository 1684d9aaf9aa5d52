/*
 * Response wrapper that carries one NewWelfareHomeIconData payload in data beside the inherited
 * BaseResult fields.
 */
package com.zalravex.app.model.new_welfare;

import com.zalravex.app.model.BaseResult;

/**
 * 新人福利 icon 返回结果
 */

public class NewWelfareHomeIconResult extends BaseResult {

    private NewWelfareHomeIconData data;

    public NewWelfareHomeIconData getData() {
        return data;
    }

    public void setData(NewWelfareHomeIconData data) {
        this.data = data;
    }
}
