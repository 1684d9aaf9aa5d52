/*
 * Sends the classroom's create and report requests through one shared post helper built on
 * OkHttpUtils. Each public method puts its arguments into a map as strings and names an action.
 * post turns the map into JSON, signs it with buildVerify and hands the task to OkHttpUtils. The
 * builder it passes parses the reply into the given result class before the caller's callback gets
 * it.
 */
package com.zalravex.app.business.class_room.presenter;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.StringDataResult;

import java.util.HashMap;

/**
 * Creating and reporting courses of a community's classroom.
 */
public class ClassRoomPresenter extends BaseApi {

    public ClassRoomPresenter(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 创建课程 (task 5556); data is the new course id.
     *
     * @param classTime start time in seconds
     */
    public void addClass(String userId, String teamId, String name, long classTime, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("teamId", teamId);
        data.put("name", name);
        // Sent as a decimal string, so 3600 becomes "3600".
        data.put("startTime", String.valueOf(classTime));
        post(5556, "course/add_course", data, StringDataResult.class, callback);
    }

    /**
     * 举报课程 (task 5557)
     */
    public void reportCourse(String userId, String courseId, String reason, String type, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        data.put("reason", reason);
        data.put("type", type);
        post(5557, "course/report_course", data, CommonDataResult.class, callback);
    }

    /**
     * The id lets a shared callback tell the replies apart; tag comes from BaseApi.
     */
    private void post(int id, String action, HashMap<String, String> data, final Class<?> resultType, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // The action goes into the s query parameter, giving the base URL followed by
        // "?s=course/add_course" for addClass.
        task.setUrl(getBaseUrl() + "?s=" + action);
        String json = JsonUtils.toJson(data);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("data", json);
        // The signature is built from the exact JSON string sent under data, with "1.0" as the
        // second argument.
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new OKHttpResultBuilder<Object>() {
            @Override
            public Object createResultObject(String result) {
                // Runs on the raw reply text; the parsed object's type is only the resultType
                // passed in, StringDataResult or CommonDataResult here.
                return JsonUtils.fromJson(result, resultType);
            }
        });
    }
}
