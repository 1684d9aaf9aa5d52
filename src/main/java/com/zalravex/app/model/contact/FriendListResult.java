/*
 * Carries a list of FriendItem entries in the error/msg envelope; the list may be null, so check
 * isSuccess() and null before use.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendListResult extends BaseResult implements Serializable {

    ArrayList<FriendItem> data;

    public ArrayList<FriendItem> getData() {
        return data;
    }

    public void setData(ArrayList<FriendItem> data) {
        this.data = data;
    }
}
