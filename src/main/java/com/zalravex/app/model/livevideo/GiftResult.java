/*
 * Carries one Gift object as data on top of the BaseResult fields, with a getter and setter.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 直播间礼物记录
 */
public class GiftResult extends BaseResult implements Serializable {
    private Gift data;

    public Gift getData() {
        return data;
    }

    public void setData(Gift data) {
        this.data = data;
    }
}
