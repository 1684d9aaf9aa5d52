/*
 * Response wrapper extending BaseResult that holds one SuperiorInfo payload in data, with a plain
 * getter and setter.
 */
package com.zalravex.app.model.invite;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 上线用户信息实体类
 */
public class SuperiorInfoResult extends BaseResult implements Serializable{
	private SuperiorInfo data;

	public SuperiorInfo getData() {
		return data;
	}

	public void setData(SuperiorInfo data) {
		this.data = data;
	}
	
	
}
