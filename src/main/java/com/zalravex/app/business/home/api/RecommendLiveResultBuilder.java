/*
 * Parses the recommended live list reply: createResultObject receives the raw JSON from the HTTP
 * layer and calls parse, which logs it and decodes a RecommendLiveResult with JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.RecommendLiveResult;

class RecommendLiveResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    RecommendLiveResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    /**
     * Kept public and typed, unlike the Object-returning entry point.
     */
    public RecommendLiveResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        RecommendLiveResult result = JsonUtils.fromJson(json, RecommendLiveResult.class);
        return result;
    }
}
