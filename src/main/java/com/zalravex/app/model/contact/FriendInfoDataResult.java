/*
 * Wraps one FriendInfoData profile in the error/msg envelope; data stays null unless filled, so
 * check isSuccess() before reading it.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FriendInfoDataResult extends BaseResult implements Serializable {

    FriendInfoData data;

    public FriendInfoData getData() {
        return data;
    }

    public void setData(FriendInfoData data) {
        this.data = data;
    }
}
