/*
 * Serializable response wrapper holding JoinTeamItem entries. Both accessors use the concrete
 * ArrayList type, so only an ArrayList can be stored.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加入共赢圈列表 返回
 */
public class JoinTeamListResult extends BaseResult implements Serializable {

	private ArrayList<JoinTeamItem> data;

    public ArrayList<JoinTeamItem> getData() {
        return data;
    }

    public void setData(ArrayList<JoinTeamItem> data) {
        this.data = data;
    }
}
