/*
 * Turns a raw response body into a CommonDataResult through JsonUtils. createResultObject, the
 * OKHttpResultBuilder entry point, only delegates to parseCommonResult; publishTaskStep is the
 * request that uses it.
 */
package com.zalravex.app.business.task_publish.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class CommonResultParser implements OKHttpResultBuilder {

    final TaskPublishApi api;

    CommonResultParser(TaskPublishApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonResult(String result) {
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseCommonResult(result);
    }
}
