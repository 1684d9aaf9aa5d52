/*
 * Serializable response wrapper that carries one TeamInviteShareWeixin payload in data next to the
 * inherited BaseResult fields, and the getter returns the stored reference.
 */
package com.zalravex.app.model.invite;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 邀好友加入共赢圈 含有行销号的分享数据
 */
public class TeamInviteShareWeixinResult extends BaseResult implements Serializable {

    private TeamInviteShareWeixin data;

    public TeamInviteShareWeixin getData() {
        return data;
    }

    public void setData(TeamInviteShareWeixin data) {
        this.data = data;
    }
}
