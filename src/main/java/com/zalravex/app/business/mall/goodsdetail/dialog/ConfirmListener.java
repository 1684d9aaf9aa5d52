/*
 * Receives the quantity, selected value ids and SKU id once confirm passes its checks.
 */
package com.zalravex.app.business.mall.goodsdetail.dialog;

import java.util.ArrayList;

public interface ConfirmListener {
    void onConfirm(int count, ArrayList<String> attrIds, String skuId);
}
