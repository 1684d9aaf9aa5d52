/*
 * Deserializes a raw HTTP response body into a CommonDataResult. createResultObject, the
 * OKHttpResultBuilder entry point, just delegates to parseResult, which passes the text to
 * JsonUtils with no preprocessing.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonDataResultBuilder implements OKHttpResultBuilder<CommonDataResult> {

    final FansApi callback;

    CommonDataResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    @Override
    public CommonDataResult createResultObject(String result) {
        return parseResult(result);
    }

    public CommonDataResult parseResult(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

}
