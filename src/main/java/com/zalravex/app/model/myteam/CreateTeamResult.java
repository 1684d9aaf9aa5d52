/*
 * Serializable response wrapper whose data is a TeamInfo from the home model package, stored and
 * returned unchanged.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.home.TeamInfo;

import java.io.Serializable;

/**
 * 创建团队返回
 */
public class CreateTeamResult extends BaseResult implements Serializable {

    private TeamInfo data;

    public TeamInfo getData() {
        return data;
    }

    public void setData(TeamInfo data) {
        this.data = data;
    }
}
