/*
 * Holds one page of followed-anchor entries plus a total count kept as a string. Each FocusInfo
 * carries its own follow flag, which starts as true and can be changed on that entry without
 * touching its other fields.
 */
package com.zalravex.app.model.livevideo.my_live;

import java.util.List;

public class MyFocusData {

	/**
	 * Null until setLists is called; getLists returns the same list object, so changes made
	 * through it show up in this instance.
	 */
	private List<FocusInfo> lists;
	
	/**
	 * 总数量
	 */
	private String total;

	public List<FocusInfo> getLists(){
		return lists;
	}
	public String getTotal(){
		return total;
	}
	public void setLists(List<FocusInfo> lists){
		this.lists=lists;
	}
	public void setTotal(String total){
		this.total=total;
	}

	public static class FocusInfo {

		/**
		 * 关注时间
		 */
		private String addTime;

		/**
		 * 主播id
		 */
		private String anchorId;

		/**
		 * 头像
		 */
		private String avatar;

		/**
		 * 用户签名
		 */
		private String signature;

		/**
		 * 用户id
		 */
		private String userId;

		/**
		 * 用户名
		 */
		private String userName;
		
		/**
		 * Defaults to true for every new instance, so an entry reads as followed until
		 * setFocus(false) is called.
		 */
		private boolean mFocus = true;

		public String getAddTime(){
			return addTime;
		}
		public String getAnchorId(){
			return anchorId;
		}
		public String getAvatar(){
			return avatar;
		}
		public String getSignature(){
			return signature;
		}
		public String getUserId(){
			return userId;
		}
		public String getUserName(){
			return userName;
		}
		public boolean isFocus() {
			return mFocus;
		}
		public void setAddTime(String addTime){
			this.addTime=addTime;
		}
		public void setAnchorId(String anchorId){
			this.anchorId=anchorId;
		}
		public void setAvatar(String avatar){
			this.avatar=avatar;
		}
		public void setFocus(boolean focus) {
			this.mFocus = focus;
		}
		public void setSignature(String signature){
			this.signature=signature;
		}
		public void setUserId(String userId){
			this.userId=userId;
		}
		public void setUserName(String userName){
			this.userName=userName;
		}
	}

}
