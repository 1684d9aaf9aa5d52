/*
 * Wraps a UserLoginInfo payload in BaseResult; Serializable, which holds only if UserLoginInfo is
 * serializable too.
 */
package com.zalravex.app.model.login;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class LoginData extends BaseResult implements Serializable {
	
	private UserLoginInfo data;

	public UserLoginInfo getData() {
		return data;
	}

	public void setData(UserLoginInfo data) {
		this.data = data;
	}
}
