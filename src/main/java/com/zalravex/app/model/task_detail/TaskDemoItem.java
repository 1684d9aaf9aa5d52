/*
 * Serializable value holder for one demo image entry: its own id, a taskId, and full-size and
 * thumbnail image URLs. All four are plain strings with no checks, so a null URL passes through
 * unchanged.
 */
package com.zalravex.app.model.task_detail;

import java.io.Serializable;

public class TaskDemoItem implements Serializable {
	private String id;
	private String imgUrl;
	private String taskId;
	private String thumbImgUrl;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getThumbImgUrl() {
		return thumbImgUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setThumbImgUrl(String thumbImgUrl) {
		this.thumbImgUrl = thumbImgUrl;
	}

}
