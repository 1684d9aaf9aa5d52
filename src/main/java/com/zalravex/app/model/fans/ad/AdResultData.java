/*
 * BaseResult response whose data is a list of AdResultItem entries; the package-private list is
 * null unless assigned.
 */
package com.zalravex.app.model.fans.ad;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class AdResultData extends BaseResult implements Serializable{
	ArrayList<AdResultItem> data;

	public ArrayList<AdResultItem> getData() {
		return data;
	}

	public void setData(ArrayList<AdResultItem> data) {
		this.data = data;
	}
	
}
