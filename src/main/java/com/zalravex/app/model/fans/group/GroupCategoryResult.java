/*
 * BaseResult response whose data is a list of GroupCategory entries. getData returns the stored
 * list itself, so changes made to it show in this result.
 */
package com.zalravex.app.model.fans.group;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupCategoryResult extends BaseResult implements Serializable{
	private ArrayList<GroupCategory> data;

	public ArrayList<GroupCategory> getData() {
		return data;
	}

	public void setData(ArrayList<GroupCategory> data) {
		this.data = data;
	}
	
}
