/*
 * Add-to-cart listener for the spec dialog. It substitutes the activity's first SKU when neither a
 * SKU id nor any selected ids are given, then adds to cart only if the stock check for that
 * quantity passes.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.text.TextUtils;

import com.zalravex.app.business.mall.goodsdetail.dialog.AddCartListener;

import java.util.ArrayList;

/** 加入购物车事件 */
class SpecSelectListener implements AddCartListener {

	final GoodsDetailActivity activity;

	SpecSelectListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddToCart(int quantity, ArrayList<String> selectId, String skuId) {
		if (TextUtils.isEmpty(skuId) && (selectId == null || selectId.size() < 1)) {
			skuId = activity.firstSkuId;
		}
		if (activity.checkStock(quantity, skuId)) {
			activity.addToCart(quantity, skuId);
		}
	}

}
