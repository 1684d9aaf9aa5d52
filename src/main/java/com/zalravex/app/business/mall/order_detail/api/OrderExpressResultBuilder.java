/*
 * Parses the order-express reply into an OrderShipResult, normalizing an empty page value to "0"
 * first. createResultObject is the entry point handed to the HTTP helper.
 */
package com.zalravex.app.business.mall.order_detail.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.order_detail.ship.OrderShipResult;

class OrderExpressResultBuilder implements OKHttpResultBuilder {
    final OrderExpressRequest request;

    OrderExpressResultBuilder(OrderExpressRequest request) {
        this.request = request;
    }

    public OrderShipResult parseExpress(String resultStr) {
        LogUtils.logError("orderdata--OrderDetailaPI", "result=" + resultStr);
        // an empty "page" value is replaced with "0" before parsing
        if (resultStr.contains("\"page\":\"\"")) {
            // Only the compact form "page":"" matches, and all its occurrences are replaced; a
            // variant with spaces around the colon is passed to the parser unchanged.
            resultStr = resultStr.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        return JsonUtils.fromJson(resultStr, OrderShipResult.class);
    }

    @Override
    public Object createResultObject(String resultStr) {
        return parseExpress(resultStr);
    }
}
