/*
 * Sends the classroom's server requests, each as a form post through OkHttpUtils with an
 * OKHttpTask carrying a fixed task id and this loader's tag. Every call puts its arguments in a
 * map, serializes it to JSON and sends it as data with a matching verify value; the reply is
 * parsed into the result class chosen per call. Uploads add the file as a multipart part and keep
 * it on the task. destroy passes on to cancel from BaseApi.
 */
package com.zalravex.app.business.classroom.im.loader;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.builder.PostFormBuilder;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.course.CourseInfoResult;
import com.zalravex.app.model.im.CourseShareResult;
import com.zalravex.app.model.im.IMUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classroom (course) requests: course info, edit, end, delete, share poster, push notice and the
 * voice/image uploads of the classroom chat.
 */
public class ChatDataLoader extends BaseApi {

    public ChatDataLoader(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 上传语音 (task 7201, the file is the task's local object)
     */
    public void uploadAudio(String userId, String courseId, File file, OKHttpCallback callback) {
        upload(7201, "course/upload_audio", userId, courseId, file, callback);
    }

    /**
     * 上传图片 (task 7202, the file is the task's local object)
     */
    public void uploadImage(String userId, String courseId, File file, OKHttpCallback callback) {
        upload(7202, "course/upload_image", userId, courseId, file, callback);
    }

    /**
     * 课程信息
     */
    public void getCourseInfo(String userId, String courseId, String teamId, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        data.put("teamId", teamId);
        // The reply of this call is parsed into CourseInfoResult; the edit, end, delete and notice
        // calls expect CommonDataResult.
        post(7204, "course/course_info", data, CourseInfoResult.class, callback);
    }

    /**
     * 推送上课提醒给成员
     */
    public void sendPushNotice(String userId, String courseId, String content, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        data.put("content", content);
        post(7206, "course/push_notice", data, CommonDataResult.class, callback);
    }

    public void deleteCourse(String userId, String courseId, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        post(7210, "course/delete_course", data, CommonDataResult.class, callback);
    }

    /**
     * 修改课程名称或封面，空值不修改
     */
    public void updateCourseInfo(String userId, String courseId, String name, String cover, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        data.put("name", name);
        data.put("cover", cover);
        post(7211, "course/update_course", data, CommonDataResult.class, callback);
    }

    public void endCourse(String userId, String courseId, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        post(7212, "course/end_course", data, CommonDataResult.class, callback);
    }

    /**
     * 课程分享海报
     */
    public void loadCourseShare(String userId, String teamId, String courseId, OKHttpCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("teamId", teamId);
        data.put("courseId", courseId);
        post(7213, "course/course_share", data, CourseShareResult.class, callback);
    }

    public void destroy() {
        cancel();
    }

    private OKHttpTask newTask(int id, String action, HashMap<String, String> data, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(id);
        task.setTag(tag);
        // The action travels as the s query parameter, e.g. action course/end_course gives the
        // base URL followed by ?s=course/end_course.
        task.setUrl(getBaseUrl() + "?s=" + action);
        String json = JsonUtils.toJson(data);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("data", json);
        // verify is computed from the exact JSON string sent as data, with 1.0 as second argument,
        // so both must come from the same json value.
        requestMap.put("verify", buildVerify(json, "1.0"));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        return task;
    }

    private void post(int id, String action, HashMap<String, String> data, Class<?> resultType, OKHttpCallback callback) {
        // A new JsonResultBuilder per call is handed the raw reply string and turns it into an
        // object of resultType.
        OkHttpUtils.getInstance(context).post(newTask(id, action, data, callback), new JsonResultBuilder(resultType));
    }

    private void upload(int id, String action, String userId, String courseId, File file, OKHttpCallback callback) {
        // A null or missing file ends the call at once, without a request and without calling the
        // callback.
        if (file == null || !file.exists()) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("courseId", courseId);
        OKHttpTask task = newTask(id, action, data, callback);
        // The file rides along as the task's local object, so the callback can tell which upload
        // answered.
        task.setLocalObj(file);
        ArrayList<PostFormBuilder.FileInput> fileParams = new ArrayList<>();
        // The file goes out as the form part named file, under its own file name.
        fileParams.add(new PostFormBuilder.FileInput("file", file.getName(), file));
        task.setFileParams(fileParams);
        // Upload replies are parsed into IMUploadResult whatever the action.
        OkHttpUtils.getInstance(context).post(task, new JsonResultBuilder(IMUploadResult.class));
    }

    /**
     * Adapts JsonUtils.fromJson to the HTTP library's result hook; the target class is fixed when
     * the builder is made.
     */
    private static final class JsonResultBuilder implements OKHttpResultBuilder<Object> {
        private final Class<?> type;

        JsonResultBuilder(Class<?> type) {
            this.type = type;
        }

        @Override
        public Object createResultObject(String result) {
            return JsonUtils.fromJson(result, type);
        }
    }
}
