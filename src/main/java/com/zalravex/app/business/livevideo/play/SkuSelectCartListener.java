/*
 * Handles the add-to-cart choice in the SKU dialog: it closes the dialog, uses the first SKU id
 * when none was chosen, and sends the add request only when the requested quantity is in stock.
 */
package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.mall.goodsdetail.dialog.AddCartListener;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailData;

import java.util.ArrayList;

class SkuSelectCartListener implements AddCartListener {
    final VideoPlayerGoodsFragment fragment;
    final GoodsDetailData goodsDetail;
    final String goodsId;

    SkuSelectCartListener(VideoPlayerGoodsFragment fragment, GoodsDetailData goodsDetail, String id) {
        this.fragment = fragment;
        this.goodsDetail = goodsDetail;
        this.goodsId = id;
    }

    @Override
    public void onAddToCart(int goodsNumber, ArrayList<String> attrIds, String goodsSkuId) {
        // 关闭选择dialog
        CommonUtils.dismissSafely(fragment.skuDialog);
        if (goodsDetail != null) {
            // 没有选择规格，使用第一个规格id.
            if (TextUtils.isEmpty(goodsSkuId) && (goodsDetail.getAttrList() == null || attrIds == null || attrIds.size() < 1)) {
                // Any exception from a null or empty SKU list is swallowed, so the SKU id stays
                // empty; checkStock finds no match, returns false without a toast, and nothing is
                // added.
                try {
                    goodsSkuId = goodsDetail.getGoodsSku().get(0).getId();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (fragment.checkStock(goodsNumber, goodsDetail.getGoodsSku(), goodsSkuId)) {
                fragment.addToCart(goodsId, goodsNumber, goodsSkuId);
            }
        }
    }
}
