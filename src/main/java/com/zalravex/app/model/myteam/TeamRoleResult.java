/*
 * Response wrapper that pairs the inherited BaseResult fields with one TeamRole payload.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

/**
 * 团队角色信息
 */

public class TeamRoleResult extends BaseResult {

    private TeamRole data;

    public TeamRole getData() {
        return data;
    }

    public void setData(TeamRole data) {
        this.data = data;
    }
}
