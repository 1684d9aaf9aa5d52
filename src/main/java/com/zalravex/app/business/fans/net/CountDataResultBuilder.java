/*
 * Deserializes a raw HTTP response body into a CountDataResult. createResultObject, called through
 * the OKHttpResultBuilder interface, delegates straight to parseResult, which hands the text
 * unchanged to JsonUtils.fromJson.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CountDataResult;

class CountDataResultBuilder implements OKHttpResultBuilder<CountDataResult> {

    final FansApi callback;

    CountDataResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    @Override
    public CountDataResult createResultObject(String result) {
        return parseResult(result);
    }

    public CountDataResult parseResult(String result) {
        return JsonUtils.fromJson(result, CountDataResult.class);
    }

}
