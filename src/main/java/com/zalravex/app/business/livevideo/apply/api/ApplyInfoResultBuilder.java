/*
 * Turns the reply to fetchReserveLiveInfo into an ApplyInfoResult: createResultObject hands the
 * body to parseResult, which logs it and decodes it with JsonUtils.
 */
package com.zalravex.app.business.livevideo.apply.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.apply.ApplyInfoResult;

class ApplyInfoResultBuilder implements OKHttpResultBuilder {
    final ApplyLiveVideoApi api;

    ApplyInfoResultBuilder(ApplyLiveVideoApi api) {
        this.api = api;
    }

    public ApplyInfoResult parseResult(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        // An empty array under "data" is rewritten to an empty object so it decodes like the
        // object form, e.g. {"code":1,"data":[]} becomes {"code":1,"data":{}}.
        if (result.contains("\"data\":[]")) {
            result = result.replace("\"data\":[]", "\"data\":{}");
        }
        return JsonUtils.fromJson(result, ApplyInfoResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
