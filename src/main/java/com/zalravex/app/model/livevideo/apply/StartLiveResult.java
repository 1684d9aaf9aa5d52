/*
 * Extends BaseResult with one StartLiveData payload; getData returns null until setData is called.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class StartLiveResult extends BaseResult implements Serializable {

	private StartLiveData data;

	public StartLiveData getData() {
		return this.data;
	}

	public void setData(StartLiveData data) {
		this.data = data;
	}
}
