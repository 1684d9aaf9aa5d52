/*
 * Holds AddressItem entries as a LinkedList inside a BaseResult; setData accepts only a
 * LinkedList, not any List.
 */
package com.zalravex.app.model.mall.address;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.LinkedList;

public class AddressData extends BaseResult implements Serializable {

	private LinkedList<AddressItem> data;
	
	public LinkedList<AddressItem> getData() {
		return data;
	}

	public void setData(LinkedList<AddressItem> data) {
		this.data = data;
	}


}
