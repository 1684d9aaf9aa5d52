/*
 * Describes one team with its id, a user id, a special-team marker and a name, plus an integer
 * selection value that is read back as a boolean.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;

public class TeamInfo implements Serializable {
    private String teamId;
    private String userId;
    /**
     * isSpecialTeam is a String, so callers must compare text rather than test a boolean.
     */
    private String isSpecialTeam;
    private String name;
    private int isSelect;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsSpecialTeam() {
        return isSpecialTeam;
    }

    public void setIsSpecialTeam(String isSpecialTeam) {
        this.isSpecialTeam = isSpecialTeam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the value 1 counts as selected. For example, after setIsSelect(2), isSelect() returns
     * false, and the same holds for 0.
     */
    public boolean isSelect() {
        return isSelect == 1;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
