/*
 * Extends BaseResult with an ArrayList of LiveCategoryItem entries; getData returns the stored
 * list itself, so changes to it show here.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveCategoryResult extends BaseResult implements Serializable{

	private ArrayList<LiveCategoryItem> data;

	public ArrayList<LiveCategoryItem> getData() {
		return this.data;
	}

	public void setData(ArrayList<LiveCategoryItem> data) {
		this.data = data;
	}
}
