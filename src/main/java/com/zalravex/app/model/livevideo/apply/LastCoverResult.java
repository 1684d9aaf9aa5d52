package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * The last live room cover; data is the cover image url, empty when there was none.
 */
public class LastCoverResult extends BaseResult implements Serializable {

	private String data;

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
