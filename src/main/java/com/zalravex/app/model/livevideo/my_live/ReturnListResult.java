/*
 * Pairs a ReturnListData payload with the shared BaseResult fields for the returns list.
 */
package com.zalravex.app.model.livevideo.my_live;

import com.zalravex.app.model.BaseResult;

public class ReturnListResult extends BaseResult {

	private ReturnListData data;

	public ReturnListData getData(){
		return data;
	}
	public void setData(ReturnListData data){
		this.data=data;
	}
}
