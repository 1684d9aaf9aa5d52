/*
 * Turns the raw ad-list response into an AdResultData with JsonUtils, logging the raw text first.
 * createResultObject is the OKHttpResultBuilder entry point and delegates to the typed
 * parseResult.
 */
package com.zalravex.app.business.mall.seckill.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.ad.AdResultData;

class AdResultBuilder implements OKHttpResultBuilder {

    final SeckillApi api;

    AdResultBuilder(SeckillApi api) {
        this.api = api;
    }

    public AdResultData parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, AdResultData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return this.parseResult(result);
    }
}
