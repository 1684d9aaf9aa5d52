/*
 * A response envelope extending BaseResult with one TaskCashierPayItem payload, exchanged as a
 * whole through getData and setData.
 */
package com.zalravex.app.model.pay.cashier.task;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskCashierPayData extends BaseResult implements Serializable{

    private TaskCashierPayItem data;

    public TaskCashierPayItem getData() {
        return data;
    }

    public void setData(TaskCashierPayItem data) {
        this.data = data;
    }
}
