package com.zalravex.app.model.wallet;

import java.io.Serializable;

/**
 * Serializable wallet snapshot whose values pass through the accessors unchanged. userMoney is
 * kept as a String, so nothing here parses, rounds or validates the amount. userRank, bank and
 * isWithdraw are ints that read as 0 when never set, so an unset value cannot be told apart from
 * an explicit 0.
 */
public class MyWalletItem implements Serializable {

    /*** 总余额**/
    private String userMoney;
    /*** 用户等级**/
    private int userRank;
    /*** 绑定银行*/
    private int bank;
    private int isWithdraw;

    public int getBank() {
        return bank;
    }

    public int getIsWithdraw() {
        return isWithdraw;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public void setIsWithdraw(int isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }
}
