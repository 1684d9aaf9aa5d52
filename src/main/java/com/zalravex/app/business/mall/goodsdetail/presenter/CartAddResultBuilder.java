/*
 * Turns the raw cart-add response body into a CommonDataResult, logging the body first.
 * createResultObject just delegates to parseResult, and owner is the GoodsDetailApi that posted
 * the request.
 */
package com.zalravex.app.business.mall.goodsdetail.presenter;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CartAddResultBuilder implements OKHttpResultBuilder {
    final GoodsDetailApi owner;

    CartAddResultBuilder(GoodsDetailApi api) {
        owner = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
