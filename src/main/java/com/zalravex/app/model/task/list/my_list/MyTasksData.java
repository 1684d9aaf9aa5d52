/*
 * Response model holding a list of MyTasksItem entries beside the BaseResult fields; the list
 * reference is stored and returned unchanged.
 */
package com.zalravex.app.model.task.list.my_list;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTasksData extends BaseResult implements Serializable {
	private ArrayList<MyTasksItem> data;

	public ArrayList<MyTasksItem> getData() {
		return data;
	}

	public void setData(ArrayList<MyTasksItem> data) {
		this.data = data;
	}
}
