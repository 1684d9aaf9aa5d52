/*
 * Parses the publish-task response into TaskPublishData. It first turns an empty-string data value
 * into an empty JSON object, so the parser meets an object there instead of a string.
 */
package com.zalravex.app.business.task_publish.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_publish.TaskPublishData;

class TaskPublishResultParser implements OKHttpResultBuilder {

    final TaskPublishApi api;

    TaskPublishResultParser(TaskPublishApi api) {
        this.api = api;
    }

    public TaskPublishData parsePublishResult(String result) {
        // Only the exact text "data":"" with no spaces matches, and every occurrence becomes
        // "data":{}.
        if (result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        return JsonUtils.fromJson(result, TaskPublishData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parsePublishResult(result);
    }
}
