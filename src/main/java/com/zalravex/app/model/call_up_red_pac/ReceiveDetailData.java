/*
 * Wraps one ReceiveDetailItem in the inherited error/msg envelope and, unlike the bank wrappers,
 * also offers a setter for the data.
 */
package com.zalravex.app.model.call_up_red_pac;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ReceiveDetailData extends BaseResult implements Serializable {
    private ReceiveDetailItem data;

    public ReceiveDetailItem getData() {
        return data;
    }

    public void setData(ReceiveDetailItem data) {
        this.data = data;
    }
}
