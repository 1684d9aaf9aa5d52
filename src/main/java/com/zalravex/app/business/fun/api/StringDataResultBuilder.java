/*
 * Turns the response body of the image-creation request into a StringDataResult.
 * FunApi.requestCreateZbImg passes an instance to OkHttpUtils.post, and createResultObject
 * delegates to parseStringData. That method logs the full body at error level under tag "test" and
 * then parses it with JsonUtils.
 */
package com.zalravex.app.business.fun.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.StringDataResult;

class StringDataResultBuilder implements OKHttpResultBuilder {
    final FunApi api;

    StringDataResultBuilder(FunApi api) {
        this.api = api;
    }

    public StringDataResult parseStringData(final String result) {
        LogUtils.logError("test", "result=" + result);

        StringDataResult zbResult = JsonUtils.fromJson(result, StringDataResult.class);
        return zbResult;
    }

    @Override
    public Object createResultObject(final String resultJson) {
        return this.parseStringData(resultJson);
    }
}
