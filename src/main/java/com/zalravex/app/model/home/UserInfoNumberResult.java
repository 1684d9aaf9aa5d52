/*
 * Response wrapper extending BaseResult carrying a single UserInfoNumberData object as its data
 * payload.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class UserInfoNumberResult extends BaseResult {
	
	private UserInfoNumberData data;

	public UserInfoNumberData getData() {
		return data;
	}

	public void setData(UserInfoNumberData data) {
		this.data = data;
	}
	
}
