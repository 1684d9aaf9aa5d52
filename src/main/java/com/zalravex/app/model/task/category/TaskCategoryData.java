/*
 * Response model carrying a list of TaskCategoryItem entries next to the BaseResult fields;
 * getData hands back the stored list reference itself, so changes made by a caller show up in this
 * object.
 */
package com.zalravex.app.model.task.category;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCategoryData extends BaseResult implements Serializable {
	private ArrayList<TaskCategoryItem> data;

	public ArrayList<TaskCategoryItem> getData() {
		return data;
	}

	public void setData(ArrayList<TaskCategoryItem> data) {
		this.data = data;
	}
}
