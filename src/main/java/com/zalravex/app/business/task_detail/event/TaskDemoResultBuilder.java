/*
 * Parses the gallery response into a TaskDemoData, first rewriting an empty-string "data" value as
 * an empty JSON array so the parser sees an array. TaskDetailApi.fetchTaskGallery hands it to the
 * HTTP layer.
 */
package com.zalravex.app.business.task_detail.event;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_detail.TaskDemoData;

// 任务样图返回处理类
class TaskDemoResultBuilder implements OKHttpResultBuilder {
    final TaskDetailApi api;

    TaskDemoResultBuilder(TaskDetailApi api) {
        this.api = api;
    }

    public TaskDemoData parseTaskDemo(String responseString) {
        String tag = "\"data\":\"\"";
        String replaceTag = "\"data\":[]";
        // Exact text match only: a spaced form such as "data" : "" passes through unchanged.
        if (responseString.contains(tag)) {
            responseString = responseString.replace(tag, replaceTag);
        }
        return JsonUtils.fromJson(responseString, TaskDemoData.class);
    }

    @Override
    public Object createResultObject(String responseString) {
        return parseTaskDemo(responseString);
    }
}
