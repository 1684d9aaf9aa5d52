/*
 * Team details bean made of an Info header and a list of TeamMemberInfo entries. The list can only
 * be read, while the header can be replaced through setInfo.
 */
package com.zalravex.app.model.myteam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团队详情: the team's info and its first members.
 */
public class TeamInfoData implements Serializable {
    private Info info;
    /**
     * There is no setter, so the list is null unless deserialization fills it.
     */
    private ArrayList<TeamMemberInfo> memberLists;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public ArrayList<TeamMemberInfo> getMemberLists() {
        return memberLists;
    }

    /**
     * Nested header class. It is static, so it needs no TeamInfoData instance and serializes on
     * its own.
     */
    public static class Info implements Serializable {
        private String teamId;
        private String name;
        /**
         * Counts are held as text, so parse teamNumber and memberTotal before comparing them.
         */
        private String teamNumber;
        private String memberTotal;
        private int isGroupOwner; // 1 创始人
        /**
         * An int, so an absent value reads 0, not the marked value 1.
         */
        private int isCheck; // 1 加入需要审核

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getTeamNumber() {
            return teamNumber;
        }

        public void setTeamNumber(String teamNumber) {
            this.teamNumber = teamNumber;
        }

        public String getMemberTotal() {
            return memberTotal;
        }

        public void setMemberTotal(String memberTotal) {
            this.memberTotal = memberTotal;
        }

        public void setIsGroupOwner(int isGroupOwner) {
            this.isGroupOwner = isGroupOwner;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }
    }
}
