/*
 * Extends BaseResult with one LiveMallResultData payload, which stays null until setData stores
 * one.
 */
package com.zalravex.app.model.livevideo.launch;

import com.zalravex.app.model.BaseResult;

public class LiveMallResult extends BaseResult{

	private LiveMallResultData data;

	public LiveMallResultData getData() {
		return this.data;
	}

	public void setData(LiveMallResultData data) {
		this.data = data;
	}
}
