/*
 * Serializable response wrapper that pairs the inherited BaseResult fields with one TeamInfoData
 * payload in data.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 团队详情信息
 */

public class TeamInfoResult extends BaseResult implements Serializable {

    private TeamInfoData data;

    public TeamInfoData getData() {
        return data;
    }

    public void setData(TeamInfoData data) {
        this.data = data;
    }
}
