/*
 * Carries one WithDrawRecordData as its data payload next to BaseResult's inherited fields;
 * getData returns null until setData is called.
 */
package com.zalravex.app.model.withdraw;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 提现记录的
 */
public class WithDrawRecords extends BaseResult implements Serializable {
    private WithDrawRecordData data;

    public WithDrawRecordData getData() {
        return data;
    }

    public void setData(WithDrawRecordData data) {
        this.data = data;
    }
}
