/*
 * Response wrapper that holds a list of TeamJuniorInfo entries in data, which stays null until it
 * is set.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.util.List;

/**
 * 团队列表
 */
public class TeamJuniorListResult extends BaseResult {
    private List<TeamJuniorInfo> data;

    public List<TeamJuniorInfo> getData() {
        return data;
    }

    public void setData(List<TeamJuniorInfo> data) {
        this.data = data;
    }
}
