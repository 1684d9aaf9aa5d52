/*
 * Parses the task description response into a TaskDetailData, first rewriting an empty-string
 * "taskDesc" value as an empty JSON array so the parser sees an array. TaskDetailApi.fetchTaskDesc
 * hands it to the HTTP layer.
 */
package com.zalravex.app.business.task_detail.event;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_detail.TaskDetailData;

class TaskDetailResultBuilder implements OKHttpResultBuilder {
    final TaskDetailApi api;

    TaskDetailResultBuilder(TaskDetailApi api) {
        this.api = api;
    }

    public TaskDetailData parseTaskDetail(String responseString) {
        String tag = "\"taskDesc\":\"\"";
        String replaceTag = "\"taskDesc\":[]";
        // Exact text match only: a spaced form such as "taskDesc" : "" passes through unchanged.
        if (responseString.contains(tag)) {
            responseString = responseString.replace(tag, replaceTag);
        }
        return JsonUtils.fromJson(responseString, TaskDetailData.class);
    }

    @Override
    public Object createResultObject(String responseString) {
        return parseTaskDetail(responseString);
    }
}
