/*
 * Parses the main live-list reply into LivesListResult. createResultObject, called by the HTTP
 * library with the body, delegates to parseResponse, which logs the text and maps it with
 * JsonUtils unchanged.
 */
package com.zalravex.app.business.livevideo.live_home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.live_home.LivesListResult;

class LiveListResultBuilder implements OKHttpResultBuilder {
    
    final LiveHomeApi api;

    LiveListResultBuilder(LiveHomeApi api) {
        this.api = api;
    }

    public LivesListResult parseResponse(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        return JsonUtils.fromJson(result, LivesListResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResponse(result);
    }
}
