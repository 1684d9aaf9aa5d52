/*
 * Response wrapper extending BaseResult that carries one InviteShowInfo payload, read and written
 * through getData and setData.
 */
package com.zalravex.app.model.invite;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 邀请显示类
 */
public class InviteShowResult extends BaseResult implements Serializable{
   
    private InviteShowInfo data;

    public InviteShowInfo getData() {
        return data;
    }

    public void setData(InviteShowInfo data) {
        this.data = data;
    }

}
