/*
 * Extends BaseResult with one LiveDetectItem payload; getData returns null until setData is
 * called.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class LiveDetectResult extends BaseResult implements Serializable{
	private LiveDetectItem data;

	public LiveDetectItem getData() {
		return this.data;
	}

	public void setData(LiveDetectItem data) {
		this.data = data;
	}
}
