/*
 * Parses the finish-task response into TaskPublishFinalData. It first rewrites an empty-string
 * data value as an empty JSON array, so the parser meets an array there instead of a string.
 */
package com.zalravex.app.business.task_publish.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_publish.TaskPublishFinalData;

class TaskPublishFinalResultParser implements OKHttpResultBuilder {

    final TaskPublishApi api;

    TaskPublishFinalResultParser(TaskPublishApi api) {
        this.api = api;
    }

    public TaskPublishFinalData parseTaskPublishFinalResult(String result) {
        // Only the exact text "data":"" with no spaces matches, and replace changes every
        // occurrence; for example, "data":"" becomes "data":[], while "data" : "" is left as it
        // is.
        if (result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":[]");
        }
        return JsonUtils.fromJson(result, TaskPublishFinalData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseTaskPublishFinalResult(result);
    }
}
