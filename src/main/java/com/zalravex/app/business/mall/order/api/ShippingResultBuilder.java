/*
 * Turns the raw response of the confirm-receipt request into a CommonDataResult;
 * createResultObject, called by the HTTP layer, logs the body and parses it as JSON.
 */
package com.zalravex.app.business.mall.order.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class ShippingResultBuilder implements OKHttpResultBuilder {

    final OrderApi api;

    ShippingResultBuilder(OrderApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("orderdata--OrderLisTaPI","result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
