/*
 * Adds a RedPacketInfo payload in data to the BaseResult fields; data is null until setData is
 * called.
 */
package com.zalravex.app.model.redpacket;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RedPacketInfoResult extends BaseResult implements Serializable {
    private RedPacketInfo data;

    public RedPacketInfo getData() {
        return data;
    }

    public void setData(RedPacketInfo data) {
        this.data = data;
    }

}
