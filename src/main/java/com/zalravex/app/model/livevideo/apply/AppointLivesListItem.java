/*
 * Pairs a count, kept as a string, with an ArrayList of AppointLiveData. The count is stored on
 * its own, and nothing here ties it to the list's size.
 */
package com.zalravex.app.model.livevideo.apply;

import com.zalravex.app.model.livevideo.live_home.AppointLiveData;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointLivesListItem implements Serializable {
	private String count;
	private ArrayList<AppointLiveData> lists;

	public String getCount() {
		return this.count;
	}

	public ArrayList<AppointLiveData> getLists() {
		return this.lists;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setLists(ArrayList<AppointLiveData> lists) {
		this.lists = lists;
	}
}
