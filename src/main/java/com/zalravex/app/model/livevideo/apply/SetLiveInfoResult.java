/*
 * Extends BaseResult with one SetLiveInfo payload; getData returns null until setData is called.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class SetLiveInfoResult extends BaseResult implements Serializable {

	private SetLiveInfo data;

	public SetLiveInfo getData() {
		return this.data;
	}

	public void setData(SetLiveInfo data) {
		this.data = data;
	}
}
