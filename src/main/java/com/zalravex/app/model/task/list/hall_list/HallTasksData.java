/*
 * Response model holding the hall's list of TasksItem entries beside the BaseResult fields; the
 * list reference is stored and returned unchanged.
 */
package com.zalravex.app.model.task.list.hall_list;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class HallTasksData extends BaseResult implements Serializable {
	private ArrayList<TasksItem> data;

	public ArrayList<TasksItem> getData() {
		return data;
	}

	public void setData(ArrayList<TasksItem> data) {
		this.data = data;
	}
}
