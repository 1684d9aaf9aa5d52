/*
 * A response envelope extending BaseResult with one RankCashierPayItem payload, exchanged as a
 * whole through getData and setData.
 */
package com.zalravex.app.model.pay.cashier.rank;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RankCashierPayData extends BaseResult implements Serializable{

    private RankCashierPayItem data;

    public RankCashierPayItem getData() {
        return data;
    }

    public void setData(RankCashierPayItem data) {
        this.data = data;
    }
}
