/*
 * Turns the raw response of the cancel-order request into a CommonDataResult: the HTTP layer calls
 * createResultObject, which logs the body and parses it as JSON.
 */
package com.zalravex.app.business.mall.order.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CancelResultBuilder implements OKHttpResultBuilder {

    final OrderApi api;

    CancelResultBuilder(OrderApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("orderdata--cancelOrderLisTaPI","result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
