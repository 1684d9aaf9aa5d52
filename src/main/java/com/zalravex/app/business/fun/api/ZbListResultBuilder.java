/*
 * Turns the response body of the paged-list request into a ZBListResult. FunApi.requestZbLists
 * passes an instance to OkHttpUtils.post, and createResultObject delegates to parseZbList. That
 * method logs the full body at error level under tag "test" and then parses it with JsonUtils.
 */
package com.zalravex.app.business.fun.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fun.ZBListResult;

class ZbListResultBuilder implements OKHttpResultBuilder {
    final FunApi api;

    ZbListResultBuilder(FunApi api) {
        this.api = api;
    }

    public ZBListResult parseZbList(final String result) {
        LogUtils.logError("test", "result=" + result);

        ZBListResult zbResult = JsonUtils.fromJson(result, ZBListResult.class);
        return zbResult;
    }

    @Override
    public Object createResultObject(final String resultJson) {
        return this.parseZbList(resultJson);
    }
}
