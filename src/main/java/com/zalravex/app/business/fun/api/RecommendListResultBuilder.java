/*
 * Turns the response body of the recommendation-list request into a ZBRecommendListResult.
 * FunApi.requestRecommendLists passes an instance to OkHttpUtils.post, and createResultObject
 * delegates to parseRecommendList. That method logs the full body at error level under tag "test"
 * and then parses it with JsonUtils.
 */
package com.zalravex.app.business.fun.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fun.ZBRecommendListResult;

class RecommendListResultBuilder implements OKHttpResultBuilder {
    final FunApi api;

    RecommendListResultBuilder(FunApi api) {
        this.api = api;
    }

    public ZBRecommendListResult parseRecommendList(final String result) {
        LogUtils.logError("test", "result=" + result);

        ZBRecommendListResult zbResult = JsonUtils.fromJson(result, ZBRecommendListResult.class);
        return zbResult;

    }

    @Override
    public Object createResultObject(final String resultJson) {
        return this.parseRecommendList(resultJson);
    }
}
