/*
 * Response wrapper extending BaseResult that carries a single ForwardRemind object as its data
 * payload.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class ForwardRemindData extends BaseResult{

    private ForwardRemind data;

    public ForwardRemind getData() {
        return data;
    }

    public void setData(ForwardRemind data) {
        this.data = data;
    }
}
