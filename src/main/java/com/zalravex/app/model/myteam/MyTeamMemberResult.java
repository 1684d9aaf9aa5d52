/*
 * A response envelope extending BaseResult with a list of TeamMember entries.
 */
package com.zalravex.app.model.myteam;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTeamMemberResult extends BaseResult implements Serializable{

    /**
     * Typed as ArrayList rather than List, so setData accepts only that concrete collection.
     */
    private ArrayList<TeamMember> data;

    public ArrayList<TeamMember> getData() {
        return data;
    }

    public void setData(ArrayList<TeamMember> data) {
        this.data = data;
    }
}
