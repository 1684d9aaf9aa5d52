/*
 * Event carrying a teamId string that stays null unless set, and the field is public besides its
 * getter and setter.
 */
package com.zalravex.app.model.eventbus;

import java.io.Serializable;

/**
 * 刷新界面
 */
public class RefreshPageEvent implements Serializable {

     public String teamId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

}
