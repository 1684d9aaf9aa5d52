/*
 * Wraps a list of GroupBuyResultItem entries as the data payload of a BaseResult subtype.
 */
package com.zalravex.app.model.mall.seckill;

import com.zalravex.app.model.BaseResult;

import java.util.List;

public class MallSeckillResult extends BaseResult{
	private List<GroupBuyResultItem> data;

	public List<GroupBuyResultItem> getData() {
		return data;
	}

	public void setData(List<GroupBuyResultItem> data) {
		this.data = data;
	}
}
