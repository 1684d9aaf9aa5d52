/*
 * Wraps FilterConditionData as the data of a BaseResult response; data is package-private, so code
 * in this package can read it without the getter.
 */
package com.zalravex.app.model.fans.active;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class FilterConditionResult extends BaseResult implements Serializable{
	FilterConditionData data;

	public FilterConditionData getData() {
		return data;
	}

	public void setData(FilterConditionData data) {
		this.data = data;
	}
	
	
}
