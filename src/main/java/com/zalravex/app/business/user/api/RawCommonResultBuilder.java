/*
 * Parses a response body into CommonDataResult through JsonUtils with no preprocessing, and
 * createResultObject returns it to the HTTP layer.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class RawCommonResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    RawCommonResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseRawCommonData(s);
    }

    public CommonDataResult parseRawCommonData(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
