/*
 * Wraps one GoodsDetailData in BaseResult; marked Serializable, as are GoodsDetailData and the
 * beans it holds.
 */
package com.zalravex.app.model.mall.goods_detail;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class GoodsDetailResultData extends BaseResult implements Serializable {

	private GoodsDetailData data;

	public GoodsDetailData getData() {
		return data;
	}

	public void setData(GoodsDetailData data) {
		this.data = data;
	}

}
