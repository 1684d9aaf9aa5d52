/*
 * Turns the ad list response into an AdResultData: the HTTP layer calls createResultObject with
 * the raw JSON, which logs the text and parses it through JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.ad.AdResultData;

class AdResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    AdResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    public AdResultData parse(String json) {
        LogUtils.logError("test", "result=" + json);
        // Whatever JsonUtils returns is passed back unchanged.
        AdResultData result = JsonUtils.fromJson(json, AdResultData.class);

        return result;
    }
}
