/*
 * Parses the confirm-order response into OrderConfirmData. The body is first logged, and an
 * addressInfo sent as an empty string is rewritten to an empty object so that JsonUtils can map
 * it.
 */
package com.zalravex.app.business.mall.order_confirm.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmData;

class OrderConfirmResultBuilder implements OKHttpResultBuilder {
	final OrderConfirmRequest owner;

	OrderConfirmResultBuilder(OrderConfirmRequest request) {
		super();
		owner = request;
	}

	public Object createResultObject(String result) {
		return OrderConfirmResultBuilder.this.parseConfirmResult(result);
	}

	public OrderConfirmData parseConfirmResult(String result) {
        LogUtils.logError("getOrderConfimList--getOrderConfimListaPI",
                "result=" + result);
        // an empty address comes as a string; make it an empty object for parsing
        if (result.contains("\"addressInfo\": \"\"")) {
            // The match is exact on spacing: "addressInfo": "" with one space is rewritten, but
            // "addressInfo":"" with no space passes through unchanged.
            result = result.replace("\"addressInfo\": \"\"","\"addressInfo\": {}");
        }
        
		return JsonUtils.fromJson(result, OrderConfirmData.class);
	}
}
