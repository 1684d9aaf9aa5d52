/*
 * Carries a list of UserNotice entries in the error/msg envelope; after isSuccess(), null-check
 * the list before iterating.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class UserNoticeResult extends BaseResult implements Serializable {

    ArrayList<UserNotice> data;

    public ArrayList<UserNotice> getData() {
        return data;
    }

    public void setData(ArrayList<UserNotice> data) {
        this.data = data;
    }
}
