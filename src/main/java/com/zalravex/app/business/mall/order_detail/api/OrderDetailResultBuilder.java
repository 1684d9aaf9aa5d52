/*
 * Turns the raw order-detail reply into an OrderDetailResult. An empty page value is rewritten
 * first, so the JSON parser gets a number-like string instead of an empty one.
 */
package com.zalravex.app.business.mall.order_detail.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.order_detail.OrderDetailResult;

class OrderDetailResultBuilder implements OKHttpResultBuilder {
    final OrderDetailRequest request;

    OrderDetailResultBuilder(OrderDetailRequest request) {
        this.request = request;
    }

    public OrderDetailResult parseOrderDetail(String resultStr) {
        LogUtils.logError("orderdata--OrderDetailaPI", "result=" + resultStr);
        // an empty "page" value is replaced with "0" before parsing
        if (resultStr.contains("\"page\":\"\"")) {
            // Every occurrence is replaced, but only this exact spacing matches: "page":"" becomes
            // "page":"0", while "page": "" with a space is left unchanged.
            resultStr = resultStr.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        return JsonUtils.fromJson(resultStr, OrderDetailResult.class);
    }

    @Override
    public Object createResultObject(String resultStr) {
        return parseOrderDetail(resultStr);
    }
}
