/*
 * Handles the task recommendation reply: the raw JSON reaching createResultObject goes to parse,
 * where it is logged and turned into a TaskRecommendResult by JsonUtils.
 */
package com.zalravex.app.business.home.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.home.TaskRecommendResult;

class TaskRecommendResultBuilder implements OKHttpResultBuilder {

    final AdvertRequest request;

    TaskRecommendResultBuilder(AdvertRequest request) {
        this.request = request;
    }

    @Override
    public Object createResultObject(String json) {
        return parse(json);
    }

    public TaskRecommendResult parse(String json) {
        LogUtils.logError("test", "result=" + json);
        // No fields are checked here; the object goes back to the caller exactly as decoded.
        TaskRecommendResult result = JsonUtils.fromJson(json, TaskRecommendResult.class);
        return result;
    }
}
