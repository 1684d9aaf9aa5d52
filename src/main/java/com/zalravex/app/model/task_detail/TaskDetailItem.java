/*
 * Serializable value holder for the full detail of one task: publisher, category, title, share and
 * task links, prices, slot counts and a list of step entries. Three int codes drive its boolean
 * helpers, checkStatus for review, taskStatus for publish state and canSubmit, and each helper
 * just compares one of these fields with a constant. Setters store values as given, so the helpers
 * always reflect whatever was last written.
 */
package com.zalravex.app.model.task_detail;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailItem implements Serializable {

	/**
	 * The review codes are 1 pending, 2 passed and 3 failed, the same numbers MyTasksItem lists
	 * for its checkStatus.
	 */
	public static final int SUCCESS_TO_CHECK_STATUS = 2;
	public static final int TO_CHECK_STATUS = 1;
	public static final int FAIL_TO_CHECK_STATUS = 3;
	/**
	 * SUCCESS_TO_PUBLISH and FINISH are compared with taskStatus, not checkStatus.
	 * SUCCESS_TO_PUBLISH has the same value 1 as TO_CHECK_STATUS, so each constant has to be
	 * paired with the right field.
	 */
	public static final int SUCCESS_TO_PUBLISH = 1;
	public static final int FINISH = 4;
	/**
	 * Compared only with canSubmit.
	 */
	public static final int TO_COMMIT = 0;

	private String id;
	private String userId;
	private String userName;
	private String avatar;
	private String cateName;
	private String title;
	private String shareImg;
	private String shareUrl;
	private int color;
	private int completeNum;
	private int taskNum;
	/**
	 * unitPrice and totalPrice are separate strings; nothing here derives one from the other or
	 * from taskNum.
	 */
	private String unitPrice;
	private String totalPrice;
	private String taskEndTime;
	private int    checkStatus;
	private int    taskStatus;
	private int    canSubmit;
	/**
	 * A String flag read by hasDemos, not a boolean.
	 */
	private String isExample;
	/**
	 * An int here, while TasksItem keeps its marginNum as a String.
	 */
	private int    marginNum;
	private String taskUrl;
	/**
	 * Stored and returned as the same list reference, with no copy made.
	 */
	private ArrayList<TaskStepsItem> taskDesc;

	public String getAvatar() {
		return avatar;
	}

	public int getCanSubmit() {
		return canSubmit;
	}

	public String getCateName() {
		return cateName;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public int getColor() {
		return color;
	}

	public int getCompleteNum() {
		return completeNum;
	}

	public String getId() {
		return id;
	}

	public String getIsExample() {
		return isExample;
	}

	public int getMarginNum() {
		return marginNum;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public ArrayList<TaskStepsItem> getTaskDesc() {
		return taskDesc;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Only the exact string "0" means no demos. "1" gives true, and a null isExample also gives
	 * true, because equals is called on the literal.
	 */
	public boolean hasDemos() {
		return !"0".equals(isExample);
	}

	/**
	 * True only while checkStatus is 1, the pending code; a passed check of 2 gives false here and
	 * true from isCheckedSuccess.
	 */
	public boolean isChecked() {
		return TO_CHECK_STATUS == checkStatus;
	}

	public boolean isCheckedFail() {
		return FAIL_TO_CHECK_STATUS == checkStatus;
	}

	public boolean isCheckedSuccess() {
		return SUCCESS_TO_CHECK_STATUS == checkStatus;
	}

	/**
	 * True only for taskStatus 4; such a task also reports true from isPublishSuccess.
	 */
	public boolean isFinished() {
		return FINISH == taskStatus;
	}

	/**
	 * taskStatus 1 or 4 gives true. For example, 4 makes both this and isFinished true, while 1
	 * makes only this true.
	 */
	public boolean isPublishSuccess() {
		return SUCCESS_TO_PUBLISH == taskStatus
				|| FINISH == taskStatus;
	}

	/**
	 * True when canSubmit is 0, which is also the int default, so an item whose canSubmit was
	 * never set reads as ready to commit.
	 */
	public boolean isToCommit() {
		return canSubmit == TO_COMMIT;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCanSubmit(int canSubmit) {
		this.canSubmit = canSubmit;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCompleteNum(int completeNum) {
		this.completeNum = completeNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsExample(String isExample) {
		this.isExample = isExample;
	}

	public void setMarginNum(int marginNum) {
		this.marginNum = marginNum;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTaskDesc(ArrayList<TaskStepsItem> taskDesc) {
		this.taskDesc = taskDesc;
	}

	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public void setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
