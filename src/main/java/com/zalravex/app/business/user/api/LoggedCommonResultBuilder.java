/*
 * Parses a response body into CommonDataResult like the other common builders, but first writes
 * the raw body to the error log under the "test" tag.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class LoggedCommonResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    LoggedCommonResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseLoggedCommonData(s);
    }

    public CommonDataResult parseLoggedCommonData(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
