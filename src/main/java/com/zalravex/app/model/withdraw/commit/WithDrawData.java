/*
 * Wraps one WithDrawDataItem as the data payload alongside BaseResult's inherited fields; data is
 * null until setData runs.
 */
package com.zalravex.app.model.withdraw.commit;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class WithDrawData extends BaseResult implements Serializable {
    private WithDrawDataItem data;

    public WithDrawDataItem getData() {
        return data;
    }

    public void setData(WithDrawDataItem data) {
        this.data = data;
    }
}
