/*
 * Parses a task-list response into TaskListData after text fix-ups applied in sequence to the raw
 * string. An empty data value becomes an empty array, and six status or count fields that arrive
 * as empty strings become the string "0".
 */
package com.zalravex.app.business.task_manager.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_manager.TaskListData;

class TaskListResultBuilder implements OKHttpResultBuilder {
    final TaskApi api;

    TaskListResultBuilder(TaskApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String jsonString) {
        TaskListData result = null;
        // For example, {"data":""} becomes {"data":[]}, so an empty page parses as an empty list.
        if (jsonString.contains("\"data\":\"\"")) {
            jsonString = jsonString.replace("\"data\":\"\"", "\"data\":[]");
        }
        // These six checks match only with a space after the colon and insert a leading space,
        // e.g. "taskNum": "" becomes  "taskNum": "0"; the added space sits outside any string, so
        // the JSON stays valid.
        if (jsonString.contains("\"taskManageStatus\": \"\"")) {
            jsonString = jsonString.replace("\"taskManageStatus\": \"\"", " \"taskManageStatus\": \"0\"");
        }
        if (jsonString.contains("\"payStatus\": \"\"")) {
            jsonString = jsonString.replace("\"payStatus\": \"\"", " \"payStatus\": \"0\"");
        }
        if (jsonString.contains("\"checkStatus\": \"\"")) {
            jsonString = jsonString.replace("\"checkStatus\": \"\"", " \"checkStatus\": \"0\"");
        }
        if (jsonString.contains("\"completeNum\": \"\"")) {
            jsonString = jsonString.replace("\"completeNum\": \"\"", " \"completeNum\": \"0\"");
        }
        if (jsonString.contains("\"taskNum\": \"\"")) {
            jsonString = jsonString.replace("\"taskNum\": \"\"", " \"taskNum\": \"0\"");
        }
        if (jsonString.contains("\"unconfirmed\": \"\"")) {
            jsonString = jsonString.replace("\"unconfirmed\": \"\"", " \"unconfirmed\": \"0\"");
        }
        result = JsonUtils.fromJson(jsonString, TaskListData.class);
        return result;
    }
}
