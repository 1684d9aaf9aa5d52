/*
 * Course group details for the current user: ids, cover, name, counters, share link, status, role
 * and three timestamps. Setters store the timestamps unscaled and getters return them times 1000,
 * so a value stored in seconds comes back in milliseconds. Role and status codes are turned into
 * booleans by small checks that compare against fixed numbers. Every other accessor just reads or
 * writes its field.
 */
package com.zalravex.app.model.course;

import java.io.Serializable;

public class CourseInfoData implements Serializable {

    private String courseId;
    private String cover;
    private String name;
    /**
     * noLookNum, onlineNum and lookNum are strings while noticeNum is an int, and no accessor
     * converts between them.
     */
    private String noLookNum;
    private int noticeNum;
    private String onlineNum;
    private String shareUrl;
    private int status;
    private String teamId;
    private int userRole;
    /**
     * startTime, endTime and nowTime hold exactly what their setters received, and only the
     * getters apply the factor of 1000.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    private String userId;
    private String lookNum;
    private int isSpecialTeam;

    public String getCourseId() {
        return courseId;
    }

    public String getCover() {
        return cover;
    }

    public long getEndTime() {
        // Multiplies on every read, so a stored 60 returns 60000, and passing this result back to
        // setEndTime would scale it a second time.
        return endTime * 1000;
    }

    public int getIsSpecialTeam() {
        return isSpecialTeam;
    }

    public String getLookNum() {
        return lookNum;
    }

    public String getName() {
        return name;
    }

    public String getNoLookNum() {
        return noLookNum;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public long getNowTime() {
        // nowTime is scaled the same way as startTime and endTime, so comparing the three getters
        // compares like units.
        return nowTime * 1000;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getStartTime() {
        return startTime * 1000;
    }

    public int getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }

    /**
     * Role 2 is checked here, 1 by isFounder and 0 by isNormalUser, so any other role value makes
     * all three false.
     */
    public boolean isAdminUser() {
        return 2 == userRole;
    }

    public boolean isEnded() {
        // Only status 3 counts as ended, and no other status value has a helper here.
        return status == 3;
    }

    public boolean isFounder() {
        return 1 == userRole;
    }

    public boolean isNormalUser() {
        return 0 == userRole;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsSpecialTeam(int isSpecialTeam) {
        this.isSpecialTeam = isSpecialTeam;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoLookNum(String noLookNum) {
        this.noLookNum = noLookNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
