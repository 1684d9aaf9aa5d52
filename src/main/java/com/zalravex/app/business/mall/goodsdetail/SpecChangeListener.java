/*
 * Confirm listener for the spec dialog that stores the selected ids on the activity and falls back
 * to the first SKU when nothing was chosen. If the stock check passes, it either buys now or adds
 * to cart, depending on the autoSubmit flag fixed at construction.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.text.TextUtils;

import com.zalravex.app.business.mall.goodsdetail.dialog.ConfirmListener;

import java.util.ArrayList;

/** 选择属性事件 */
class SpecChangeListener implements ConfirmListener {

	final GoodsDetailActivity activity;
	final boolean autoSubmit;

	SpecChangeListener(GoodsDetailActivity activity, boolean autoSubmit) {
		this.activity = activity;
		this.autoSubmit = autoSubmit;
	}

	@Override
	public void onConfirm(int quantity, ArrayList<String> hiddenSelectId, String skuId) {
		activity.hiddenAttrIds = hiddenSelectId;
		// The fallback applies only when the SKU id is empty and no ids were selected; a non-empty
		// selection with an empty SKU id is passed on unchanged.
		if (TextUtils.isEmpty(skuId) && (hiddenSelectId == null || hiddenSelectId.size() < 1)) {
			skuId = activity.firstSkuId;
		}
		if (autoSubmit) {
			if (activity.checkStock(quantity, skuId)) {
				activity.buyGoods(quantity, skuId);
			}
		} else {
			if (activity.checkStock(quantity, skuId)) {
				activity.addToCart(quantity, skuId);
			}
		}
	}

}
