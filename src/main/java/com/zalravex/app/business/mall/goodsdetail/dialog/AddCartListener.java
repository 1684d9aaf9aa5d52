package com.zalravex.app.business.mall.goodsdetail.dialog;

import java.util.ArrayList;

public interface AddCartListener {
    /**
     * 加入购物车listener
     *
     * @param count   数量
     * @param attrIds attr id list
     */
    void onAddToCart(int count, ArrayList<String> attrIds, String skuId);
}
