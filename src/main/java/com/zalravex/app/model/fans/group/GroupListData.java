/*
 * Holds the group-list payload: an add-group limit flag, a has-record value, a limit time and the
 * GroupInfo entries.
 */
package com.zalravex.app.model.fans.group;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupListData implements Serializable{
	
	/**
	 * Only 1 makes isAddFansGroupLimit return true.
	 */
	private int addFansGroupLimit;
	public int getAddFansGroupLimit() {
		return addFansGroupLimit;
	}
	/**
	 * isHasRecord() is true for any positive value, unlike the ==1 limit checks; getIsHasRecord
	 * returns the raw int.
	 */
	private int isHasRecord;//是否有添加记录
	/**
	 * Kept as a long and passed through unchanged, with no unit conversion here.
	 */
	private long limitTime;//时间
	private ArrayList<GroupInfo> list;
	
	public int getIsHasRecord() {
		return isHasRecord;
	}
	public long getLimitTime() {
		return limitTime;
	}
	public ArrayList<GroupInfo> getList() {
		return list;
	}
	public boolean isAddFansGroupLimit(){
		return addFansGroupLimit==1;
	}
	public boolean isHasRecord(){
		return isHasRecord>0;
	}
	public void setAddFansGroupLimit(int addFansGroupLimit) {
		this.addFansGroupLimit = addFansGroupLimit;
	}
	public void setIsHasRecord(int isHasRecord) {
		this.isHasRecord = isHasRecord;
	}
	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}
	public void setList(ArrayList<GroupInfo> list) {
		this.list = list;
	}
	
}
