/*
 * One page of contact friends together with its page number and total page count, all read-only.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactFriendData implements Serializable {

    private ArrayList<ContactFriendItem> lists;
    private int page;
    private int totalPage;
    private int force;//1: 第一页时清空本地好友

    public ArrayList<ContactFriendItem> getLists() {
        return lists;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * True only when force equals 1; any other value, including the default 0, gives false.
     */
    public boolean isForce() {
        return force == 1;
    }
}
