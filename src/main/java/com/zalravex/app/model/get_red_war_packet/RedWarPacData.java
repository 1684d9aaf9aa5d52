/*
 * Carries a single RedWarPacItem as the data payload beside the BaseResult fields. The field stays
 * null until setData is called.
 */
package com.zalravex.app.model.get_red_war_packet;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

public class RedWarPacData extends BaseResult implements Serializable {
    private RedWarPacItem data;

    public RedWarPacItem getData() {
        return data;
    }

    public void setData(RedWarPacItem data) {
        this.data = data;
    }
}
