/*
 * Parses the income ranking reply: the HTTP layer passes the raw JSON to createResultObject, which
 * delegates to parse to log it and build a GoldRankResult with JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.GoldRankResult;

class GoldRankResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    GoldRankResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    /**
     * Also callable directly to get the typed result.
     */
    public GoldRankResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        GoldRankResult result = JsonUtils.fromJson(json, GoldRankResult.class);
        return result;
    }
}
