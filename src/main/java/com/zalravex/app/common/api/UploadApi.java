/*
 * Uploads image files as multipart form posts to the upload route. Both methods sign a JSON data
 * parameter holding userId and type with createVerify(dataJson, "1.0"), attach the files as form
 * file fields, and post through OkHttpUtils with task id 6101. The single-file method logs the
 * request parameters and uses a result builder that also logs the raw response, while the
 * multi-file method does neither.
 */
package com.zalravex.app.common.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.builder.PostFormBuilder;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadApi extends BaseApi {

    public UploadApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 上传单个文件，文件不存在时不发起请求
     *
     * @param userId      用户Id
     */
    public void uploadFile(String userId, String type, File file, OKHttpCallback okHttpCallback) {
        if (file == null || !file.exists()) {
            return;
        }

        OKHttpTask task = new OKHttpTask(6101);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=upload/upload");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("type", type);
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        // The second argument here differs from PayApi, which passes an empty string.
        String verify = createVerify(dataJson, "1.0");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(okHttpCallback);
        // This logs the full request map, userId and verify included, at error level under a fixed
        // tag.
        LogUtils.logError("UploadImageApi test", "request=" + requestParams);

        ArrayList<PostFormBuilder.FileInput> fileParams = new ArrayList<>();
        // A single file is always sent under the form field img, with the file's own name as the
        // upload filename.
        fileParams.add(new PostFormBuilder.FileInput("img", file.getName(), file));
        task.setFileParams(fileParams);
        OkHttpUtils.getInstance(context).post(task, new UploadDebugResultBuilder(this));
    }

    /**
     * 上传多个文件，表单字段依次为 img0、img1……；有文件不存在时不发起请求
     *
     * @param userId      用户Id
     */
    public void uploadFiles(String userId, String type, ArrayList<File> fileList, OKHttpCallback okHttpCallback) {
        // Only the first element is checked up front; the rest are checked in the loop below,
        // after the task is already built.
        if (fileList == null || fileList.size() < 1 || !fileList.get(0).exists()) {
            return;
        }

        OKHttpTask task = new OKHttpTask(6101);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=upload/upload");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("type", type);
        String dataJson = JsonUtils.toJson(data);
        requestParams.put("data", dataJson);
        String verify = createVerify(dataJson, "1.0");
        requestParams.put("verify", verify);
        task.setRequestParams(requestParams);
        task.setCallback(okHttpCallback);

        ArrayList<PostFormBuilder.FileInput> fileParams = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            // A null or missing file at any index aborts the whole upload, including files already
            // added, since post is never reached; for a list [a, b] with b deleted, nothing is
            // sent.
            if (file == null || !file.exists()) {
                return;
            }

            // Field names follow list position, so the third file is sent as img2.
            fileParams.add(new PostFormBuilder.FileInput("img" + i, file.getName(), file));
        }

        task.setFileParams(fileParams);
        OkHttpUtils.getInstance(context).post(task, new UploadResultBuilder(this));
    }

}
