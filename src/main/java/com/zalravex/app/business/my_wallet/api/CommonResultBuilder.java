/*
 * Turns a raw response body into a CommonDataResult for the pay-password check request, logging
 * the body first.
 */
package com.zalravex.app.business.my_wallet.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonResultBuilder implements OKHttpResultBuilder {

    final MyWalletApi api;

    CommonResultBuilder(MyWalletApi api) {
        this.api = api;
    }

    /**
     * The body is logged at error level under the tag "test" before JSON parsing.
     */
    public CommonDataResult parseCommonResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseCommonResult(result);
    }
}
