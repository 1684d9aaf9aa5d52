/*
 * Adds a CreateRedPacketData payload in data to the BaseResult fields; callers read rpId and
 * shareUrl through getData().
 */
package com.zalravex.app.model.redpacket;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class CreateRedPacketResult extends BaseResult implements Serializable {

    private CreateRedPacketData data;

    public CreateRedPacketData getData() {
        return data;
    }

    public void setData(CreateRedPacketData data) {
        this.data = data;
    }

}
