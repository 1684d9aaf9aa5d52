/*
 * Both fields have only getters, so outside code can read month and list but not set them; list is
 * returned without copying.
 */
package com.zalravex.app.model.withdraw;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The withdrawals of one month.
 */
public class WithDrawRecord implements Serializable {

    private String month;
    private ArrayList<WithDrawRecordItem> list;

    public String getMonth() {
        return month;
    }

    public ArrayList<WithDrawRecordItem> getList() {
        return list;
    }
}
