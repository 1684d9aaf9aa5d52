/*
 * Parses the reserved-live list reply into an AppointLiveResult after logging the raw text;
 * createResultObject is the OKHttpResultBuilder hook and simply delegates here.
 */
package com.zalravex.app.business.livevideo.live_home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.live_home.AppointLiveResult;

class AppointListResultBuilder implements OKHttpResultBuilder {

    final LiveHomeApi api;

    AppointListResultBuilder(LiveHomeApi api) {
        this.api = api;
    }

    public AppointLiveResult parseResponse(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        // An empty data array is rewritten as an empty object before parsing, so an empty result
        // reaches the parser as an object; only the exact unspaced text "data":[] matches.
        if(result.contains("\"data\":[]")){
            result = result.replace("\"data\":[]","\"data\":{}");
        }
        return JsonUtils.fromJson(result, AppointLiveResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResponse(result);
    }
}
