/*
 * Extends BaseResult with a single ApplyInfo payload, which stays null until setData stores one.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ApplyInfoResult extends BaseResult implements Serializable{

	private ApplyInfo data;

	public ApplyInfo getData() {
		return this.data;
	}

	public void setData(ApplyInfo data) {
		this.data = data;
	}
}
