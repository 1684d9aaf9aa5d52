/*
 * Carries one fan-list payload: an add-fans limit flag, a date, the member count as a string, the
 * fan items and a limit message.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;
import java.util.ArrayList;

public class FansListData implements Serializable{
	/**
	 * Raw int flag; isAddFansLimit counts only 1 as true, so 0, 2 or negatives all read as false.
	 */
	private int addFansLimit;
	private String date;
	private String userNumber;//粉丝成员人数
	/**
	 * Null unless set; AddFansResult.getFansIds accepts null here and returns "".
	 */
	private ArrayList<FansItem> lists;
	
	/**
	 * 提示语
	 */
	private String limitMsg;
	public int getAddFansLimit() {
		return addFansLimit;
	}
	public String getDate() {
		return date;
	}
	public String getLimitMsg() {
		return limitMsg;
	}
	public ArrayList<FansItem> getLists() {
		return lists;
	}
	public String getUserNumber() {
		return userNumber;
	}
	public boolean isAddFansLimit(){
		return addFansLimit==1;
	}
	public void setAddFansLimit(int addFansLimit) {
		this.addFansLimit = addFansLimit;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setLimitMsg(String limitMsg) {
		this.limitMsg = limitMsg;
	}
	public void setLists(ArrayList<FansItem> lists) {
		this.lists = lists;
	}
	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
	
}
