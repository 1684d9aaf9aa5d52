/*
 * Turns the raw response of a reward-claim request into a CommonDataResult. TaskApi.receiveReward
 * hands this builder to the HTTP layer, which calls createResultObject with the body string.
 */
package com.zalravex.app.business.task_new_join.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class RewardResultBuilder implements OKHttpResultBuilder {

    final TaskApi api;

    RewardResultBuilder(TaskApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    /**
     * Logs the raw body, then maps it onto CommonDataResult with JsonUtils.
     */
    public CommonDataResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }
}
