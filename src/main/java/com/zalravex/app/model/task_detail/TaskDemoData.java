/*
 * Response model holding a list of TaskDemoItem entries beside the BaseResult fields; the list
 * reference is stored and returned unchanged.
 */
package com.zalravex.app.model.task_detail;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDemoData extends BaseResult implements Serializable {
	private ArrayList<TaskDemoItem> data;

	public ArrayList<TaskDemoItem> getData() {
		return data;
	}

	public void setData(ArrayList<TaskDemoItem> data) {
		this.data = data;
	}

}
