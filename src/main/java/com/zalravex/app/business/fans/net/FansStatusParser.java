/*
 * Parses the query-status response body into a FansStatusResult without rewriting it.
 * FansApi.queryStatus hands it to the HTTP layer, which calls createResultObject with the raw
 * text.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.FansStatusResult;

/**
 * Function: 用户状态json解析类
 *
 */

class FansStatusParser implements OKHttpResultBuilder {

    final FansApi api;

    FansStatusParser(FansApi api) {
        this.api = api;
    }

    public FansStatusResult parseFansStatus(String jsonData) {
        return JsonUtils.fromJson(jsonData, FansStatusResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseFansStatus(jsonData);
    }
}
