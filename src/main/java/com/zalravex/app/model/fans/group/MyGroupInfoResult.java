/*
 * BaseResult response whose data is a single MyGroupInfo, unlike MyGroupListResult, which holds a
 * list of MyGroupInfoItem.
 */
package com.zalravex.app.model.fans.group;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class MyGroupInfoResult extends BaseResult implements Serializable{
	private MyGroupInfo data;

	public MyGroupInfo getData() {
		return data;
	}

	public void setData(MyGroupInfo data) {
		this.data = data;
	}
	
}
