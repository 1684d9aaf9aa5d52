/*
 * Parses the order-list response body into OrderData, after logging it and rewriting an empty page
 * value to "0".
 */
package com.zalravex.app.business.mall.order.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.order.OrderData;

/**
 * 描述：订单列表的ResultBuilder
 */
class OrderListResultBuilder implements OKHttpResultBuilder{

    final OrderApi api;

    OrderListResultBuilder(OrderApi api) {
        this.api = api;
    }

    public OrderData parseOrderList(String result) {
        LogUtils.logError("orderdata--OrderLisTaPI","result=" + result);
        // Only the exact text "page":"" with no spaces matches; for example, {"page":""} becomes
        // {"page":"0"}, so the parser gets a numeric string instead of an empty one.
        if (result.contains("\"page\":\"\"")){
            result = result.replace("\"page\":\"\"","\"page\":\"0\"");
        }
        return JsonUtils.fromJson(result, OrderData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseOrderList(result);
    }

}
