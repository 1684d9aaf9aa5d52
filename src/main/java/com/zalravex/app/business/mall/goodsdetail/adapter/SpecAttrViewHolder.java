/*
 * Holder for one attribute row's views: the title, the tag flow, the row position the adapter sets
 * on each bind, and the adapter that created it.
 */
package com.zalravex.app.business.mall.goodsdetail.adapter;

import android.widget.TextView;

import com.melrifen.base.widget.flowlayout.TagFlowLayout;

/**
 * 属性分组数据显示ViewHolder
 */
public class SpecAttrViewHolder {

	final SpecAttrAdapter adapter;
	
	public SpecAttrViewHolder(SpecAttrAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView titleView;
	public TagFlowLayout tagFlow;
	public int position;
	
}
