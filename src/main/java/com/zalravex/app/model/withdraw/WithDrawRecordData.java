/*
 * Pairs a total count with an ArrayList of WithDrawRecord entries. The two are set independently,
 * so nothing here ties total to lists.size(), and lists stays null until set.
 */
package com.zalravex.app.model.withdraw;

import java.io.Serializable;
import java.util.ArrayList;

/**
*  提现记录的实体类
*/
public class WithDrawRecordData implements Serializable {

    /***总记录数**/
    private int total;
    private ArrayList<WithDrawRecord> lists;

    public ArrayList<WithDrawRecord> getLists() {
        return lists;
    }

    public int getTotal() {
        return total;
    }

    public void setLists(ArrayList<WithDrawRecord> lists) {
        this.lists = lists;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
