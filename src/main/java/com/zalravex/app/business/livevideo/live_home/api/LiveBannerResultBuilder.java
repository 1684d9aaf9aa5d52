/*
 * Converts the live banner reply into a LiveAdResult. createResultObject is the
 * OKHttpResultBuilder callback; it passes the body to parseResponse, which logs it and
 * deserialises it as-is.
 */
package com.zalravex.app.business.livevideo.live_home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.live_home.LiveAdResult;

class LiveBannerResultBuilder implements OKHttpResultBuilder {

    final LiveHomeApi api;

    LiveBannerResultBuilder(LiveHomeApi api) {
        this.api = api;
    }

    public LiveAdResult parseResponse(String result) {
        LogUtils.logError("orderdata--AddAddressApi", "result=" + result);
        return JsonUtils.fromJson(result, LiveAdResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResponse(result);
    }
}
