/*
 * Pairs the fields inherited from BaseResult with one UpgradeOrderItem payload, which stays null
 * until setData assigns it.
 */
package com.zalravex.app.model.upgrade;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 提交升级订单
 */
public class UpgradeOrderData extends BaseResult implements Serializable {
    private UpgradeOrderItem data;

    public UpgradeOrderItem getData() {
        return data;
    }

    public void setData(UpgradeOrderItem data) {
        this.data = data;
    }
}
