/*
 * Parses the task-list response into NewTaskData for TaskApi.loadNewTasks, first rewriting a data
 * field that holds an empty string.
 */
package com.zalravex.app.business.task_new_join.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.task_new.NewTaskData;

class TaskResultBuilder implements OKHttpResultBuilder {

    final TaskApi api;

    TaskResultBuilder(TaskApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public NewTaskData parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        // 空字符串的 data 字段替换为空数组
        if (!TextUtils.isEmpty(result)){
            // A body such as {"code":1,"data":""} becomes {"code":1, "data": []}, so JsonUtils
            // sees an empty JSON array in place of a string. A null or empty body skips the
            // rewrite.
            if (result.contains("\"data\":\"\""))
            result = result.replace("\"data\":\"\"", " \"data\": []");
        }
        return JsonUtils.fromJson(result, NewTaskData.class);
    }
}
