/*
 * Carries a count, an amount and a list of UserNames entries for one packet. gettedNumber and
 * sendMoney are kept as strings, so any arithmetic on them needs parsing by the caller. lists is
 * null until set.
 */
package com.zalravex.app.model.red_pac_users;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacGetItem implements Serializable{
    private String gettedNumber;
    private String sendMoney;
    private ArrayList<UserNames> lists;

    public String getGettedNumber() {
        return gettedNumber;
    }

    public ArrayList<UserNames> getLists() {
        return lists;
    }

    public String getSendMoney() {
        return sendMoney;
    }

    public void setGettedNumber(String gettedNumber) {
        this.gettedNumber = gettedNumber;
    }

    public void setLists(ArrayList<UserNames> lists) {
        this.lists = lists;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }
}
