/*
 * Response model wrapping a single TaskDetailItem beside the BaseResult fields, stored and
 * returned as given.
 */
package com.zalravex.app.model.task_detail;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class TaskDetailData extends BaseResult implements Serializable {
	private TaskDetailItem data;

	public TaskDetailItem getData() {
		return data;
	}
	public void setData(TaskDetailItem data) {
		this.data = data;
	}

}
