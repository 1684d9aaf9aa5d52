/*
 * A response envelope extending BaseResult with a list of TeamItem entries.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTeamListResult extends BaseResult implements Serializable{

    /**
     * Declared as ArrayList rather than List, so callers get and must supply that concrete type.
     */
    private ArrayList<TeamItem> data;

    public ArrayList<TeamItem> getData() {
        return data;
    }

    public void setData(ArrayList<TeamItem> data) {
        this.data = data;
    }
}
