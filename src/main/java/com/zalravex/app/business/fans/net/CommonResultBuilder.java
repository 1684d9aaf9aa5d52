/*
 * Builds a CommonDataResult from a response body exactly as CommonDataResultBuilder does:
 * createResultObject passes the text unchanged to parseResult, which deserializes it with
 * JsonUtils.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonResultBuilder implements OKHttpResultBuilder<CommonDataResult> {

    final FansApi callback;

    CommonResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    public CommonDataResult createResultObject(String result) {
        return parseResult(result);
    }

    public CommonDataResult parseResult(String result) {

        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
