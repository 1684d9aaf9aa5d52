/*
 * One friend entry with id, name, avatar, description and an int status, the only field that can
 * be changed.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class FriendItem implements Serializable {

    private String friendsId;
    private String userName;
    private String avatar;
    private String description;
    private int status;//1: 已添加

    public String getFriendsId() {
        return friendsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so local code can mark the entry, for example as 1 after adding, without
     * rebuilding the item.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
