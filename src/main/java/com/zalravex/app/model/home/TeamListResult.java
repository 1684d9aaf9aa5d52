/*
 * Serializable response wrapper extending BaseResult whose data is an ArrayList of TeamInfo,
 * passed through unchanged by its accessors.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamListResult extends BaseResult implements Serializable {
    private ArrayList<TeamInfo> data;

    public ArrayList<TeamInfo> getData() {
        return data;
    }

    public void setData(ArrayList<TeamInfo> data) {
        this.data = data;
    }
}
