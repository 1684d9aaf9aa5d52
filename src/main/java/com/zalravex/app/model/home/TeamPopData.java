/*
 * Serializable bundle of team statistics: mostly strings, a few int counts, and lists of strings
 * for forwarders, new members' avatars and viewers' avatars. Each field is plain state with a
 * matching getter and setter. isIdentify() is the one derived value, comparing identity to a fixed
 * code. Counts arrive in mixed types: forwardCount, memberCount, newMemberCount and signCount are
 * strings, while activity, course and lookCount are ints.
 */
package com.zalravex.app.model.home;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamPopData implements Serializable {
    /**
     * Only this exact string makes isIdentify() true; "01", " 1" or null all give false, since
     * equals compares whole strings.
     */
    private static final String IS_IDENTIFY = "1";
    //创始团队人员提示
    private String prompt;
    //身份 1为创始团队
    private String identity;
    //转发量
    private String forwardCount;
    //活跃度
    private int activity;
    //培训课程
    private int course;
    //转发人
    private ArrayList<String> forwardList;

    //二级粉丝
    private String memberCount;
    //新加入成员数量
    private String newMemberCount;
    //新成员描述
    private String newMemberDesc;
    //新成员头像
    private ArrayList<String> memberLists;

    //观看数量
    private int lookCount;
    //观看用户头像
    private ArrayList<String> lookList;
    //转化率
    private String lookRate;

    //签到人数
    private String signCount;
    //签到描述
    private String signDesc;

    //团队编号
    private String teamNumber;

    /**
     * An int, so an object that never had it set reports 0 rather than null.
     */
    public int getActivity() {
        return activity;
    }

    public int getCourse() {
        return course;
    }

    public String getForwardCount() {
        return forwardCount;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object's state; null if
     * it was never set.
     */
    public ArrayList<String> getForwardList() {
        return forwardList;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Calls equals on the constant rather than on identity, so a null identity returns false
     * instead of throwing.
     */
    public boolean isIdentify() {
        return IS_IDENTIFY.equals(this.identity);
    }

    /**
     * Int count, defaulting to 0, unlike the string-typed counts beside it.
     */
    public int getLookCount() {
        return lookCount;
    }

    public ArrayList<String> getLookList() {
        return lookList;
    }

    /**
     * Returned as stored text with no parsing, so any percent sign or rounding comes from whoever
     * set it.
     */
    public String getLookRate() {
        return lookRate;
    }

    /**
     * A string, so callers must parse it before doing arithmetic; a null or non-numeric value is
     * passed through untouched.
     */
    public String getMemberCount() {
        return memberCount;
    }

    /**
     * Same sharing as the other lists: the caller gets the live list, not a copy.
     */
    public ArrayList<String> getMemberLists() {
        return memberLists;
    }

    public String getNewMemberCount() {
        return newMemberCount;
    }

    public String getNewMemberDesc() {
        return newMemberDesc;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSignCount() {
        return signCount;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public String getTeamNumber() {
        return teamNumber;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setForwardList(ArrayList<String> forwardList) {
        this.forwardList = forwardList;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public void setLookList(ArrayList<String> lookList) {
        this.lookList = lookList;
    }

    public void setLookRate(String lookRate) {
        this.lookRate = lookRate;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberLists(ArrayList<String> memberLists) {
        this.memberLists = memberLists;
    }

    public void setNewMemberCount(String newMemberCount) {
        this.newMemberCount = newMemberCount;
    }

    public void setNewMemberDesc(String newMemberDesc) {
        this.newMemberDesc = newMemberDesc;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }

    public void setTeamNumber(String teamNumber) {
        this.teamNumber = teamNumber;
    }
}
