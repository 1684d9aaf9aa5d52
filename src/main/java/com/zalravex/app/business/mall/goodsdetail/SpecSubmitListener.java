/*
 * Buy-now listener for the spec dialog. It substitutes the activity's first SKU when neither a SKU
 * id nor any selected ids are given, then buys only if the stock check for that quantity passes.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.text.TextUtils;

import com.zalravex.app.business.mall.goodsdetail.dialog.BuyNowListener;

import java.util.ArrayList;

/** 立即购买事件 */
class SpecSubmitListener implements BuyNowListener {

	final GoodsDetailActivity activity;

	SpecSubmitListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBuyNow(int quantity, ArrayList<String> selectId, String skuId) {
		if (TextUtils.isEmpty(skuId) && (selectId == null || selectId.size() < 1)) {
			skuId = activity.firstSkuId;
		}
		if (activity.checkStock(quantity, skuId)) {
			activity.buyGoods(quantity, skuId);
		}
	}

}
