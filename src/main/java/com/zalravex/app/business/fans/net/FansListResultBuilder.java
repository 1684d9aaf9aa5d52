/*
 * Deserializes a raw HTTP response body into a FansListResult. createResultObject, called through
 * the OKHttpResultBuilder interface, delegates straight to parseResult, which hands the text
 * unchanged to JsonUtils.fromJson.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.active.FansListResult;

class FansListResultBuilder implements OKHttpResultBuilder<FansListResult> {

    final FansApi callback;

    FansListResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    @Override
    public FansListResult createResultObject(String result) {
        return parseResult(result);
    }

    public FansListResult parseResult(String result) {
        return JsonUtils.fromJson(result, FansListResult.class);
    }
}
