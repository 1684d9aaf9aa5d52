/*
 * Serializable response wrapper whose data is a list of TeamAdminItem entries, stored and returned
 * as the same reference.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 转让会长
 */
public class TeamAdminsResult extends BaseResult implements Serializable {

    private List<TeamAdminItem> data;

    public List<TeamAdminItem> getData() {
        return data;
    }

    public void setData(List<TeamAdminItem> data) {
        this.data = data;
    }
}
