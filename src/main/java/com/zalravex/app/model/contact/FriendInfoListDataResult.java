/*
 * Response wrapper extending BaseResult that carries one FriendInfoListData, and its data field is
 * public as well as exposed through a getter and setter.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 *  好友时光轴
 *
 */
public class FriendInfoListDataResult extends BaseResult implements Serializable {

    public FriendInfoListData data;

    public FriendInfoListData getData() {
        return data;
    }

    public void setData(FriendInfoListData data) {
        this.data = data;
    }
}
