/*
 * Receives the quantity, selected value ids and SKU id once buy-now passes its checks.
 */
package com.zalravex.app.business.mall.goodsdetail.dialog;

import java.util.ArrayList;

public interface BuyNowListener {
    void onBuyNow(int count, ArrayList<String> attrIds, String skuId);
}
