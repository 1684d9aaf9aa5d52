/*
 * Response wrapper that pairs the inherited BaseResult fields with one InviteShare payload, stored
 * and returned through data.
 */
package com.zalravex.app.model.invite;

import com.zalravex.app.model.BaseResult;

/**
 * 邀请好友 分享二维码数据
 */
public class InviteShareData extends BaseResult {

    private InviteShare data;

    public InviteShare getData() {
        return data;
    }

    public void setData(InviteShare data) {
        this.data = data;
    }
}
