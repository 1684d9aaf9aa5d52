/*
 * Mutable team summary bean: text fields, a member count, a membership flag and a list of
 * TeamMemberItem entries. Each has a plain getter and setter that stores the value unchecked.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTeamInfo implements Serializable {
    private String name;
    private String avatar;
    private String introduce;
    /**
     * An int, so it starts at 0. Nothing here ties it to the size of memberList.
     */
    private int number;
    private String shareUrl;
    /**
     * Boolean field that starts false; it is read through isMember() and written through
     * setIsMember.
     */
    private boolean isMember;
    private ArrayList<TeamMemberItem> memberList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public ArrayList<TeamMemberItem> getMemberList() {
        return memberList;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to that list show here.
     */
    public void setMemberList(ArrayList<TeamMemberItem> memberList) {
        this.memberList = memberList;
    }
}
