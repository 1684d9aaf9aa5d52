/*
 * Carries one entry as a plain bean: ids, names, title, image and share strings, a long time value
 * and a follow flag. Only isFollowed derives anything, and it reads isFollow as text.
 */
package com.zalravex.app.model.livevideo.apply;

import java.io.Serializable;

public class ApplyInfo implements Serializable{

	private String id;
	/**
	 * A primitive, so it reads 0 rather than null when never set.
	 */
	private long reserveTime;

	private String userName;
	private String title;

	private String cover;
	private String urlShare;

	private String userId;
	private String avatar;

	private String isFollow;

	public String getId() {
		return id;
	}

	public long getReserveTime() {
		return reserveTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getUrlShare() {
		return urlShare;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReserveTime(long reserveTime) {
		this.reserveTime = reserveTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setUrlShare(String urlShare) {
		this.urlShare = urlShare;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	/**
	 * True only for the exact string "1"; null, "0", "true" or any other value reads as not
	 * followed.
	 */
	public boolean isFollowed(){
		return "1".equals(this.isFollow);
	}

}
