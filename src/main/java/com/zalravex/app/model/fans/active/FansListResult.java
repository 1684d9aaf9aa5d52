/*
 * Wraps FansListData as the data of a BaseResult response, with a plain getter and setter.
 */
package com.zalravex.app.model.fans.active;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FansListResult extends BaseResult implements Serializable{
	private FansListData data;

	public FansListData getData() {
		return data;
	}

	public void setData(FansListData data) {
		this.data = data;
	}
	
}
