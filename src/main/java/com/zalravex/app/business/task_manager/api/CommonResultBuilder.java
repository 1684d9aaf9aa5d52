/*
 * Parses a response body into a CommonDataResult with JsonUtils, with no text fix-ups, for
 * checkTask replies, and returns whatever fromJson yields.
 */
package com.zalravex.app.business.task_manager.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonResultBuilder implements OKHttpResultBuilder {
    final TaskApi api;

    CommonResultBuilder(TaskApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String jsonString) {
        CommonDataResult result = null;

        result = JsonUtils.fromJson(jsonString, CommonDataResult.class);

        return result;
    }
}
