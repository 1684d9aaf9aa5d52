package com.zalravex.app.model.contact;

import java.io.Serializable;

public class NewNoticeData implements Serializable {
    private String message;
    private UserFriendData friend;
    private int page;
    private int totalPage;
    private boolean force;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserFriendData getFriend() {
        return friend;
    }

    public void setFriend(UserFriendData friend) {
        this.friend = friend;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
