/*
 * Serializable holder pairing one block of commit text with a list of image strings.
 */
package com.zalravex.app.model.task_detail;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDescItem implements Serializable {

	/**
	 * The field names keep their underscores, so the accessor names follow them, as in
	 * getTask_commit_content; renaming a field means renaming its accessors too.
	 */
	private String task_commit_content;
	/**
	 * The list reference is stored and returned as given, with no copy made.
	 */
	private ArrayList<String> task_img;

	public String getTask_commit_content() {
		return task_commit_content;
	}

	public ArrayList<String> getTask_img() {
		return task_img;
	}

	public void setTask_commit_content(String task_commit_content) {
		this.task_commit_content = task_commit_content;
	}

	public void setTask_img(ArrayList<String> task_img) {
		this.task_img = task_img;
	}
}
