/*
 * Holds the text view and bound position of one attribute value tag.
 */
package com.zalravex.app.business.mall.goodsdetail.adapter;

import android.widget.TextView;

/**
 * 属性数据显示ViewHolder
 */
public class SpecValueViewHolder {

	TextView textView;
	int position;
	
}
