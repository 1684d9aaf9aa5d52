/*
 * Plain serializable record for one fan: name, mobile, avatar, user id, sex, and a
 * consumption-level name, type and color. Each field has a getter and a setter that store and
 * return the value unchanged. AddFansResult.getFansIds reads only the user id and skips items
 * where it is null or empty.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;

public class FansItem implements Serializable{
	private String userName;//用户名
	private String mobile;//手机号
	private String avatar;//头像
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 性别
	 */
	private int sex;
	/**
	 * 消费能力名称
	 */
	private String consumeName;
	/**
	 * 消费能力类型
	 */
	private String consumeType;
	/**
	 * 消费能力颜色
	 */
	private String consumeColor;
	/**
	 * The getters below return fields as stored, so any field never set comes back null, or 0 for
	 * sex.
	 */
	public String getAvatar() {
		return avatar;
	}
	public String getConsumeColor() {
		return consumeColor;
	}
	public String getConsumeName() {
		return consumeName;
	}
	public String getConsumeType() {
		return consumeType;
	}
	public String getMobile() {
		return mobile;
	}
	public int getSex() {
		return sex;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setConsumeColor(String consumeColor) {
		this.consumeColor = consumeColor;
	}
	public void setConsumeName(String consumeName) {
		this.consumeName = consumeName;
	}
	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
