/*
 * Maps the payment-signature response onto WXPaySignData when PayApi.sign was called with pay set
 * to wxpay, passing the JSON text to the mapper unchanged.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.pay.pay_sign.WXPaySignData;

class WxPaySignResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    WxPaySignResultBuilder(PayApi api) {
        this.api = api;
    }

    public WXPaySignData parse(String result) {
        return JsonUtils.fromJson(result, WXPaySignData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

}
