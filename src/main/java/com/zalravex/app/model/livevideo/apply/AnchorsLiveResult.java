/*
 * Extends BaseResult with one AnchorLivesItem payload, which stays null until setData stores one.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class AnchorsLiveResult extends BaseResult implements Serializable{

	private AnchorLivesItem data;

	public AnchorLivesItem getData() {
		return this.data;
	}

	public void setData(AnchorLivesItem data) {
		this.data = data;
	}
}
