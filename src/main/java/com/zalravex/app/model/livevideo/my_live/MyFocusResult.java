/*
 * Wraps a MyFocusData payload in the shared BaseResult so the focus list comes with the base
 * fields.
 */
package com.zalravex.app.model.livevideo.my_live;

import com.zalravex.app.model.BaseResult;

public class MyFocusResult extends BaseResult {

	private MyFocusData data;

	public MyFocusData getData(){
		return data;
	}
	public void setData(MyFocusData data){
		this.data=data;
	}
	
}
