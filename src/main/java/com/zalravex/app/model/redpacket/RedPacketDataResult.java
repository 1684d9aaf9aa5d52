/*
 * Adds a RedPacketData payload in data to the BaseResult fields; getData() returns null until data
 * is set.
 */
package com.zalravex.app.model.redpacket;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RedPacketDataResult extends BaseResult implements Serializable {
    private RedPacketData data;

    public RedPacketData getData() {
        return data;
    }

    public void setData(RedPacketData data) {
        this.data = data;
    }

}
