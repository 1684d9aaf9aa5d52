/*
 * Join request record that is read-only except for status, which setStatus can overwrite in the
 * local object.
 */
package com.zalravex.app.model.messagecenter;

import java.io.Serializable;

/**
 * One team join request waiting for approval. status 1: agreed.
 */
public class VerifyInfoListInfo implements Serializable {

    private String taId;
    private String userName;
    private String avatar;
    private String teamName;
    /**
     * An int, so an absent status reads as 0, which differs from the agreed value 1.
     */
    private int status;

    public String getTaId() {
        return taId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
