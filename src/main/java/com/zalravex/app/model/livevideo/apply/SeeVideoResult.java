/*
 * Extends BaseResult with one SeeVideoData payload; getData returns null until setData is called.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class SeeVideoResult extends BaseResult implements Serializable {
	private SeeVideoData data;

	public SeeVideoData getData() {
		return this.data;
	}

	public void setData(SeeVideoData data) {
		this.data = data;
	}
}
