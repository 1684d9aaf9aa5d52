/*
 * Turns a raw response body into a CountDataResult by JSON parsing; createResultObject is the
 * interface entry and parseCountData does the parsing.
 */
package com.zalravex.app.business.user.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CountDataResult;

class CountResultBuilder implements OKHttpResultBuilder {
    final UserApi owner;

    CountResultBuilder(UserApi owner) {
        this.owner = owner;
    }

    @Override
    public Object createResultObject(String s) {
        return parseCountData(s);
    }

    public CountDataResult parseCountData(String result) {
        return JsonUtils.fromJson(result, CountDataResult.class);
    }
}
