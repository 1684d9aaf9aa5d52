/*
 * Click handler that closes the contact dialog and then opens the phone dialer with the number
 * given at construction.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melrifen.base.util.CommonUtils;

/** 
 * 拨打电话点击事件
 */
class PhoneDialClickListener implements View.OnClickListener {

	final GoodsDetailActivity activity;
	final String phoneNumber;

	PhoneDialClickListener(GoodsDetailActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.dismissSafely(activity.contactDialog);
		// A null or empty number still closes the dialog but opens no dialer.
		if (!TextUtils.isEmpty(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			// The dialer is started with the new-task flag set.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

}
