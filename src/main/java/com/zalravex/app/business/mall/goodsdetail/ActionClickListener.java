/*
 * Click handler that closes the activity's contact dialog, using the activity reference it keeps
 * to reach that dialog.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

/** 
 * 关闭对话框点击事件
 */
class ActionClickListener implements View.OnClickListener {

	final GoodsDetailActivity activity;

	ActionClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.dismissSafely(activity.contactDialog);
	}
	
}
