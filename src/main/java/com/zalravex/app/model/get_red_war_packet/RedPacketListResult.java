/*
 * Wraps a list of RedPacketItem entries as the data payload, next to the fields inherited from
 * BaseResult. getData returns null until setData has been called.
 */
package com.zalravex.app.model.get_red_war_packet;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketListResult extends BaseResult implements Serializable {
    private ArrayList<RedPacketItem> data;

    public ArrayList<RedPacketItem> getData() {
        return data;
    }

    public void setData(ArrayList<RedPacketItem> data) {
        this.data = data;
    }
}
