/*
 * Serializable value holder for one task as shown in the task hall: its publisher, category,
 * price, slot counts, two end-time strings, a color code, a margin value and a label. Every member
 * is a plain getter or setter with no validation or conversion, so any value, null strings
 * included, passes straight through.
 */
package com.zalravex.app.model.task.list.hall_list;

import java.io.Serializable;

public class TasksItem implements Serializable {
	private String id;  // 任务id
	private String title; // 标题
	/**
	 * Price is kept as text, so any arithmetic on it needs a parse first.
	 */
	private String unitPrice;  // 单价
	private String cateName;  // 类别 name
	private String cateId; // 类别 id
	/**
	 * taskNum and completeNum are independent ints; nothing here keeps completeNum at or below
	 * taskNum, and both read 0 until set.
	 */
	private int    taskNum;  // 任务数量
	private int    completeNum; // 完成数量
	/**
	 * endTime and taskEndTime are separate fields with no link between them; setting one leaves
	 * the other unchanged.
	 */
	private String endTime; // 结束时间  用于倒计时
	private String taskEndTime; // 结束时间  用于展示
	private String avatar; // 发布任务用户头像
	private String userName; // 发布任务用户名
	private int color; // 标签color
	/**
	 * Stored as a String here, while TaskDetailItem keeps its field of the same name as an int.
	 */
	private String marginNum;
	private String label;

	public String getAvatar() {
		return avatar;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public int getColor() {
		return color;
	}

	public int getCompleteNum() {
		return completeNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getMarginNum() {
		return marginNum;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}

	public int getTaskNum() {
		return taskNum;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCompleteNum(int completeNum) {
		this.completeNum = completeNum;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMarginNum(String marginNum) {
		this.marginNum = marginNum;
	}

	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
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
