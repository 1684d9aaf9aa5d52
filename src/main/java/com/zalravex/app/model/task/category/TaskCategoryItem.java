/*
 * Serializable value holder for one task category: an id, a display name, an integer sort value
 * and an add time, each read and written through plain accessors with no checks.
 */
package com.zalravex.app.model.task.category;

import java.io.Serializable;

public class TaskCategoryItem implements Serializable {
	/**
	 * Kept as a long here, while the task list models keep their times as strings.
	 */
	private long addTime;
	private String cateId;
	private String cateName;
	private int sort;

	public long getAddTime() {
		return addTime;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public int getSort() {
		return sort;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
