/*
 * Turns a response body into a FansRankResult. createResultObject delegates to parseResult, which
 * logs the full body at error level under the tag "test" and then deserializes it unchanged with
 * JsonUtils.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.rank.FansRankResult;

class FansRankResultBuilder implements OKHttpResultBuilder<FansRankResult> {
    final FansApi callback;

    FansRankResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    public FansRankResult createResultObject(String result) {
        return parseResult(result);
    }

    public FansRankResult parseResult(String result) {

        LogUtils.logError("test", "result=" + result);

        return JsonUtils.fromJson(result, FansRankResult.class);
    }
}
