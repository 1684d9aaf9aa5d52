/*
 * Holds the values behind one withdrawal request: the amounts maxMoney, withdrawFee and userMoney
 * as Strings, userRank as an int, userId, and an ArrayList of WithDrawBank entries. Nothing here
 * computes, compares or checks them, so any limit between maxMoney, withdrawFee and userMoney has
 * to be enforced elsewhere. getBank returns the very list that was set, so a caller that changes
 * it also changes what every other holder of this item sees.
 */
package com.zalravex.app.model.withdraw.commit;

import java.io.Serializable;
import java.util.ArrayList;

public class WithDrawDataItem implements Serializable {
    /** 最多提现***/
    private String maxMoney;
    /***手续费***/
    private String withdrawFee;
    /***总余额***/
    private String userMoney;
    /***会员级别***/
    private int userRank;
    private String userId;
    /**绑定银行***/
    private ArrayList<WithDrawBank> bank;

    public ArrayList<WithDrawBank> getBank() {
        return bank;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public void setBank(ArrayList<WithDrawBank> bank) {
        this.bank = bank;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }
}
