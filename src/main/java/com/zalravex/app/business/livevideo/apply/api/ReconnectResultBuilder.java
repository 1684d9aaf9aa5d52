/*
 * Turns the reply to anewConnection into a StartLiveResult: createResultObject hands the body to
 * parseResult, which logs the raw text and decodes it with JsonUtils, unchanged.
 */
package com.zalravex.app.business.livevideo.apply.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

class ReconnectResultBuilder implements OKHttpResultBuilder {
    final ApplyLiveVideoApi api;

    ReconnectResultBuilder(ApplyLiveVideoApi api) {
        this.api = api;
    }

    public StartLiveResult parseResult(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        return JsonUtils.fromJson(result, StartLiveResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
