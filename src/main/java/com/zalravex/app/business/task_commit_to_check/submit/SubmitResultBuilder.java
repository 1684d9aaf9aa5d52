/*
 * Parses the raw JSON text of a task submission response into a BaseResult; createResultObject
 * delegates to parseResult, so the HTTP layer receives that object.
 */
package com.zalravex.app.business.task_commit_to_check.submit;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.BaseResult;

class SubmitResultBuilder implements OKHttpResultBuilder {

    SubmitResultBuilder(SubmitTaskRequest request) {

    }

    public BaseResult parseResult(String result) {
        return JsonUtils.fromJson(result, BaseResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
