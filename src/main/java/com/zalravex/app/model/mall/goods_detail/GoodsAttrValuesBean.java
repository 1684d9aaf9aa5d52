/*
 * One selectable value of a goods attribute, with an id, a display name and an enabled flag.
 */
package com.zalravex.app.model.mall.goods_detail;

import java.io.Serializable;

public class GoodsAttrValuesBean implements Serializable {

	private String valueId;

	private String valueName;
	
	/**
	 * True for each new instance, so a value counts as enabled until setEnable(false) is called.
	 */
	private boolean isEnable = true;

	public String getValueId() {
		return valueId;
	}

	public String getValueName() {
		return valueName;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean enable) {
		isEnable = enable;
	}

	public void setValueId(String valueId) {
		this.valueId = valueId;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

}
