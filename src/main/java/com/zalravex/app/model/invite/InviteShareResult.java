/*
 * Serializable response wrapper whose data is a list of InviteShareInfo entries, stored and
 * returned as the same reference.
 */
package com.zalravex.app.model.invite;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请分享信息导航 结果
 */
public class InviteShareResult extends BaseResult implements Serializable {

	private List<InviteShareInfo> data;

	public List<InviteShareInfo> getData() {
		return data;
	}

	public void setData(List<InviteShareInfo> data) {
		this.data = data;
	}
}
