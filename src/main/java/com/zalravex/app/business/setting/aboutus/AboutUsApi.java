/*
 * Builds and posts the about-us request as task 4701, with an empty JSON object as its data
 * parameter and a verify value. AboutUsResultBuilder turns the response text into the object
 * handed to the caller's callback.
 */
package com.zalravex.app.business.setting.aboutus;

import android.content.Context;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

/**
 * <p>
 * 文件描述：获取关于我们信息
 */
public class AboutUsApi extends BaseApi {
    public AboutUsApi(Context context, String tag) {
        super(context, tag);
    }

    public void requestAboutUs(OKHttpCallback callback) {
        OKHttpTask httpTask = new OKHttpTask(4701);
        httpTask.setTag(tag);
        httpTask.setUrl(getBaseUrl() + "?s=common/about_us");
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "{}");
        // Unlike the sign requests, the verify value here is built from two empty strings, not
        // from the data string that is sent.
        params.put("verify", this.createVerify("", ""));
        httpTask.setRequestParams(params);
        httpTask.setCallback(callback);
        OkHttpUtils.getInstance(context).post(httpTask, new AboutUsResultBuilder(this));
    }
}
