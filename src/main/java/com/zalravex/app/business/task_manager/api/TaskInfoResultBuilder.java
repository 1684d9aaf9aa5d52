/*
 * Parses a task-detail response into TaskInfoData after rewriting two empty-string fields as empty
 * arrays, so the mapper receives an array for those keys.
 */
package com.zalravex.app.business.task_manager.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_manager.info.TaskInfoData;

class TaskInfoResultBuilder implements OKHttpResultBuilder {
    final TaskApi api;

    TaskInfoResultBuilder(TaskApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String jsonString) {
        TaskInfoData result = null;
        // Matches only with one space after the colon, e.g. "taskSubmit": "" becomes
        // "taskSubmit":[]; the taskImg check below matches with no space.
        if (jsonString.contains("\"taskSubmit\": \"\"")) {
            jsonString = jsonString.replace("\"taskSubmit\": \"\"", "\"taskSubmit\":[]");
        }
        if (jsonString.contains("\"taskImg\":\"\"")) {
            jsonString = jsonString.replace("\"taskImg\":\"\"", "\"taskImg\":[]");
        }
        result = JsonUtils.fromJson(jsonString, TaskInfoData.class);
        return result;
    }
}
