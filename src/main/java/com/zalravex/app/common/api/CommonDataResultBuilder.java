/*
 * Maps the JSON body returned by PayApi.frontCallback, which asks the server to confirm an order's
 * payment state, onto a CommonDataResult without altering the text first.
 */
package com.zalravex.app.common.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonDataResultBuilder implements OKHttpResultBuilder {

    final PayApi api;

    CommonDataResultBuilder(PayApi api) {
        this.api = api;
    }

    public CommonDataResult parse(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
