/*
 * Turns the reply to setLiveStart into a StartLiveResult: createResultObject hands the body to
 * parseResult, which logs it, normalises an empty "data" and decodes it with JsonUtils.
 */
package com.zalravex.app.business.livevideo.apply.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

class StartLiveResultBuilder implements OKHttpResultBuilder {
    final ApplyLiveVideoApi api;

    StartLiveResultBuilder(ApplyLiveVideoApi api) {
        this.api = api;
    }

    public StartLiveResult parseResult(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        // An empty string under "data" becomes an empty object so it decodes like the object form,
        // e.g. {"code":0,"data":""} becomes {"code":0,"data":{}}; null or empty bodies skip the
        // rewrite.
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        return JsonUtils.fromJson(result, StartLiveResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
