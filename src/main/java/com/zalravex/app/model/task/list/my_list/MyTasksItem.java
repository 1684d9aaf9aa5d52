/*
 * Serializable value holder for one record in the user's own task list: the record and task ids,
 * the review status, the publisher, the category, the title and the price. All members are plain
 * accessors with no checks, and the class offers no helper to interpret checkStatus.
 */
package com.zalravex.app.model.task.list.my_list;

import java.io.Serializable;

public class MyTasksItem implements Serializable{
	/**
	 * id and taskId are separate fields; neither getter falls back to the other when one is unset.
	 */
	private String  id; // 记录id
	/**
	 * The same three codes appear as constants on TaskDetailItem; an unset field reads 0, which
	 * matches none of them.
	 */
	private int     checkStatus; // 审核状态  1 待审核 2 成功 3 失败
	/**
	 * A String here, unlike the long addTime on TaskCategoryItem.
	 */
	private String addTime;     // 创建时间
	private String avatar;      // 发布用户头像
	private String userName;    // 发布用户昵称
	private String cateId;      // 类别id
	private String cateName;    // 类别name
	private String label;       //类别label
	private String title;
	private String unitPrice;
	private String taskId;      //任务id

	public String getAddTime() {
		return addTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTitle() {
		return title;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getUserName() {
		return userName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
