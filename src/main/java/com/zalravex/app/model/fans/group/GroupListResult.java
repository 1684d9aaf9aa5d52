/*
 * Wraps GroupListData as the data of a BaseResult response, with a plain getter and setter and no
 * null checks.
 */
package com.zalravex.app.model.fans.group;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class GroupListResult extends BaseResult implements Serializable{
	private GroupListData data;

	public GroupListData getData() {
		return data;
	}

	public void setData(GroupListData data) {
		this.data = data;
	}
	
	
}
