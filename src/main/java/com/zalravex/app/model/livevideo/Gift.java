/*
 * Serializable summary of an anchor's gifts. It holds cover, titles and totals as strings, a list
 * of individual gifts and a ranking list of givers. The two nested static classes hold the list
 * entries. Both implement Serializable, which Java serialization needs because Gift stores
 * ArrayLists of them. All amounts and counts are strings, so any sum or sort by value has to parse
 * them first.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;
import java.util.ArrayList;

public class Gift implements Serializable {
    private String cover;
    /**
     * giftCount and giftMoney are independent strings, and nothing here keeps them in step with
     * giftList.
     */
    private String giftCount;
    private ArrayList<GiftInfo> giftList;
    private String giftMoney;
    private String giftTitle;
    /**
     * isCommission is a String, unlike the int flags in other models, so there is no boolean
     * helper and callers compare the text themselves.
     */
    private String isCommission;
    /**
     * Ranking entries stay in the order they were set, because this class never sorts them by
     * giftMoney.
     */
    private ArrayList<Ranking> ranking;
    private String title;

    public String getCover() {
        return cover;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public ArrayList<GiftInfo> getGiftList() {
        return giftList;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public String getIsCommission() {
        return isCommission;
    }

    public ArrayList<Ranking> getRanking() {
        return ranking;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftList(ArrayList<GiftInfo> giftList) {
        this.giftList = giftList;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public void setIsCommission(String isCommission) {
        this.isCommission = isCommission;
    }

    public void setRanking(ArrayList<Ranking> ranking) {
        this.ranking = ranking;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One record in giftList: the sender (userId, userName, avatar), the gift image, its money
     * value and addTime, all as strings.
     */
    public static class GiftInfo implements Serializable {
        private String addTime;
        private String avatar;
        private String img;
        private String money;
        private String userId;
        private String userName;

        public String getAddTime() {
            return addTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getImg() {
            return img;
        }

        public String getMoney() {
            return money;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One giver in the ranking list, with giftMoney as a string. Entries are not compared or
     * sorted here, so their order comes from whoever fills the list.
     */
    public static class Ranking implements Serializable {
        private String avatar;
        private String giftMoney;
        private String userId;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public String getGiftMoney() {
            return giftMoney;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGiftMoney(String giftMoney) {
            this.giftMoney = giftMoney;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
