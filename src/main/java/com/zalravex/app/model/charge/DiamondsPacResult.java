/*
 * Response wrapper extending BaseResult with one DiamondsPacData payload, the package list and
 * ratio, through a getter and setter.
 */
package com.zalravex.app.model.charge;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 钻石套餐
 */
public class DiamondsPacResult extends BaseResult implements Serializable {

    private DiamondsPacData data;

    public DiamondsPacData getData() {
        return data;
    }

    public void setData(DiamondsPacData data) {
        this.data = data;
    }


}
