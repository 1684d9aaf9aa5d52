/*
 * Turns a raw response body into a CommonDataResult by JSON parsing; createResultObject is the
 * interface entry and parseCommonData does the parsing.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    CommonResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseCommonData(s);
    }

    public CommonDataResult parseCommonData(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
