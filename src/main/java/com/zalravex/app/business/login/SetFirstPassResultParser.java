/*
 * Converts the reply to the first-password request into a CommonDataResult by direct JSON mapping,
 * logging the raw text first; createResultObject, the OKHttpResultBuilder hook, only delegates to
 * parseResult.
 */
package com.zalravex.app.business.login;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class SetFirstPassResultParser implements OKHttpResultBuilder {

    final LoginApi api;

    SetFirstPassResultParser(LoginApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
