/*
 * BaseResult response whose data is a list of MyGroupInfoItem entries; getData hands back the
 * stored list, which is null unless one was set.
 */
package com.zalravex.app.model.fans.group;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGroupListResult extends BaseResult implements Serializable{
	private ArrayList<MyGroupInfoItem> data;

	public ArrayList<MyGroupInfoItem> getData() {
		return data;
	}

	public void setData(ArrayList<MyGroupInfoItem> data) {
		this.data = data;
	}
	
	
}
