/*
 * Response model pairing the shared BaseResult fields with one SignData payload, which is stored
 * and returned as given.
 */
package com.zalravex.app.model.sign;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class SignDataResult extends BaseResult implements Serializable {
	private SignData data;

	public SignData getData() {
		return data;
	}

	public void setData(SignData data) {
		this.data = data;
	}

}
