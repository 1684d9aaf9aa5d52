/*
 * Turns the response body of the category-list request into a ZBCateResult.
 * FunApi.requestCategories passes an instance to OkHttpUtils.post, and createResultObject
 * delegates to parseCateResult. That method logs the full body at error level under tag "test" and
 * then parses it with JsonUtils.
 */
package com.zalravex.app.business.fun.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fun.ZBCateResult;

class CateResultBuilder implements OKHttpResultBuilder {
    final FunApi api;

    CateResultBuilder(FunApi api) {
        this.api = api;
    }

    public ZBCateResult parseCateResult(final String result) {
        LogUtils.logError("test", "result=" + result);

        ZBCateResult zbResult = JsonUtils.fromJson(result, ZBCateResult.class);
        return zbResult;
    }

    @Override
    public Object createResultObject(final String resultJson) {
        return this.parseCateResult(resultJson);
    }
}
