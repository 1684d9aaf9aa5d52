/*
 * Builds a MiddleAdResult from the live layout response; createResultObject forwards the raw JSON
 * to parse, which logs the body and decodes it with JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.MiddleAdResult;

class MiddleAdResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    MiddleAdResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    public MiddleAdResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        // The decoded object goes back to the HTTP layer unchanged.
        MiddleAdResult result = JsonUtils.fromJson(json, MiddleAdResult.class);
        return result;
    }
}
