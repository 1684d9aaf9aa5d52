/*
 * Serializable grouping of a member count, the owner entry and the member list, each set on its
 * own through plain accessors.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团队成员
 */
public class TeamMemberData implements Serializable {

    /**
     * Stored as text and not derived from lists, and nothing here keeps the two in step.
     */
    private String count;  // 成员总数;
    private TeamMemberInfo groupOwner; // 创建者
    private ArrayList<TeamMemberInfo> lists; // 成员

    public String getCount() {
        return count;
    }

    public TeamMemberInfo getGroupOwner() {
        return groupOwner;
    }

    public ArrayList<TeamMemberInfo> getLists() {
        return lists;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGroupOwner(TeamMemberInfo groupOwner) {
        this.groupOwner = groupOwner;
    }

    public void setLists(ArrayList<TeamMemberInfo> lists) {
        this.lists = lists;
    }
}
