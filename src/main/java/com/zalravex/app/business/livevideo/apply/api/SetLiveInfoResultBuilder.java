/*
 * Turns the reply to startLive into a SetLiveInfoResult: createResultObject hands the body to
 * parseResult, which logs it under the ApplyLiveVideoApi tag and decodes it with JsonUtils,
 * unchanged.
 */
package com.zalravex.app.business.livevideo.apply.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.apply.SetLiveInfoResult;

class SetLiveInfoResultBuilder implements OKHttpResultBuilder {
    final ApplyLiveVideoApi api;

    SetLiveInfoResultBuilder(ApplyLiveVideoApi api) {
        this.api = api;
    }

    public SetLiveInfoResult parseResult(String result) {
        LogUtils.logError("ApplyLiveVideoApi", "result=" + result);
        return JsonUtils.fromJson(result, SetLiveInfoResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
