/*
 * Parses the step-list response into TaskStepData. It first turns an empty-string data value into
 * an empty JSON array, so the parser meets an array there instead of a string.
 */
package com.zalravex.app.business.task_publish.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_publish.TaskStepData;

class TaskStepResultParser implements OKHttpResultBuilder {

    final TaskPublishApi api;

    TaskStepResultParser(TaskPublishApi api) {
        this.api = api;
    }

    public TaskStepData parseTaskStepResult(String result) {
        // Only the exact text "data":"" with no spaces matches, and every occurrence becomes
        // "data":[].
        if (result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":[]");
        }
        return JsonUtils.fromJson(result, TaskStepData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseTaskStepResult(result);
    }
}
