/*
 * Adds a ShareRedPacketData payload to the BaseResult fields. getData returns null until setData
 * has been called.
 */
package com.zalravex.app.model.get_red_war_packet;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

public class ShareRedPacketResult extends BaseResult implements Serializable {
    private ShareRedPacketData data;

    public ShareRedPacketData getData() {
        return data;
    }

    public void setData(ShareRedPacketData data) {
        this.data = data;
    }
}
