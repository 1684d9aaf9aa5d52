/*
 * Serializable response wrapper extending BaseResult whose data is a single TeamPopData object
 * with the team statistics.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TeamPopuInfoResult extends BaseResult implements Serializable {
    private TeamPopData data;

    public TeamPopData getData() {
        return data;
    }

    public void setData(TeamPopData data) {
        this.data = data;
    }
}
