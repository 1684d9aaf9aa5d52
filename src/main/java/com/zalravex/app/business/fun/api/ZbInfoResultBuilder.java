/*
 * Turns the response body of the detail request into a ZBInfoResult. FunApi.requestZbInfo passes
 * an instance to OkHttpUtils.post, and createResultObject delegates to parseZbInfo. That method
 * logs the full body at error level under tag "test" and then parses it with JsonUtils.
 */
package com.zalravex.app.business.fun.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fun.ZBInfoResult;

class ZbInfoResultBuilder implements OKHttpResultBuilder {
    final FunApi api;

    ZbInfoResultBuilder(FunApi api) {
        this.api = api;
    }

    public ZBInfoResult parseZbInfo(final String result) {
        LogUtils.logError("test", "result=" + result);

        ZBInfoResult zbResult = JsonUtils.fromJson(result, ZBInfoResult.class);
        return zbResult;
    }

    @Override
    public Object createResultObject(final String resultJson) {
        return this.parseZbInfo(resultJson);
    }
}
