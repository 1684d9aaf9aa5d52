/*
 * Groups one goods attribute, its id and name, with the list of values that can be chosen for it,
 * each a GoodsAttrValuesBean.
 */
package com.zalravex.app.model.mall.goods_detail;

import java.io.Serializable;
import java.util.List;

public class GoodsAttrListBean implements Serializable {

	private String attrId;

	/**
	 * 属性名称
	 */
	private String attrName;

	/**
	 * Null until setValues is called; the list is stored and returned as passed.
	 */
	private List<GoodsAttrValuesBean> values;

	public String getAttrId() {
		return attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public List<GoodsAttrValuesBean> getValues() {
		return values;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public void setValues(List<GoodsAttrValuesBean> values) {
		this.values = values;
	}

}
