/*
 * Turns the reply to monitorLiveTime into the generic CommonDataResult: createResultObject hands
 * the body to parseResult, which logs the raw text and decodes it with JsonUtils, unchanged.
 */
package com.zalravex.app.business.livevideo.apply.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class MonitorTimeResultBuilder implements OKHttpResultBuilder {
    final ApplyLiveVideoApi api;

    MonitorTimeResultBuilder(ApplyLiveVideoApi api) {
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
