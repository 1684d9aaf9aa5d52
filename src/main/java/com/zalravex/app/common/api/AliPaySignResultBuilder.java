/*
 * Turns the response body of PayApi.sign, when Alipay was chosen, into an AliPaySignData by
 * mapping the JSON text straight onto that class with no preprocessing.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.pay.pay_sign.AliPaySignData;

class AliPaySignResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    AliPaySignResultBuilder(PayApi api) {
        this.api = api;
    }

    public AliPaySignData parse(String result) {
        return JsonUtils.fromJson(result, AliPaySignData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }

}
