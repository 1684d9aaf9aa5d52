/*
 * Maps the recommended goods response onto RecommendGoodsResult; the HTTP layer calls
 * createResultObject, which passes the JSON string to parse for logging and JsonUtils decoding.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.RecommendGoodsResult;

class RecommendGoodsResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    RecommendGoodsResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    /**
     * Returns the typed result, sparing callers the cast that createResultObject's Object needs.
     */
    public RecommendGoodsResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        RecommendGoodsResult result = JsonUtils.fromJson(json, RecommendGoodsResult.class);
        return result;
    }
}
