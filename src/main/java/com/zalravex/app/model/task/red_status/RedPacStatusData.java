/*
 * Response model wrapping a single RedPacItem beside the BaseResult fields, stored and returned as
 * given.
 */
package com.zalravex.app.model.task.red_status;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class RedPacStatusData extends BaseResult implements Serializable {
	private RedPacItem data;

	public RedPacItem getData() {
		return data;
	}

	public void setData(RedPacItem data) {
		this.data = data;
	}
}
