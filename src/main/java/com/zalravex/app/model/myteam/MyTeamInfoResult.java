/*
 * A response envelope extending BaseResult with one MyTeamInfo payload. It is marked Serializable
 * so it can be written out together with that data.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class MyTeamInfoResult extends BaseResult implements Serializable{
    private MyTeamInfo data;

    public MyTeamInfo getData() {
        return data;
    }

    public void setData(MyTeamInfo data) {
        this.data = data;
    }
}
