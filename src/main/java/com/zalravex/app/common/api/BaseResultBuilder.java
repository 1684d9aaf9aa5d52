/*
 * Maps the JSON response of PayApi.walletPay onto a BaseResult, handing the text to the mapper
 * exactly as received with no rewriting first.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.BaseResult;

class BaseResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    BaseResultBuilder(PayApi api) {
        this.api = api;
    }

    public BaseResult parse(String result) {
        return JsonUtils.fromJson(result, BaseResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
