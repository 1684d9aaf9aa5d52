/*
 * Builds and posts the launch-ad lookup: a POST to the base URL with s=common/diagram, an empty
 * JSON data field and a verify value. The task is tagged with the caller's instance tag.
 * AdResultParser turns the body into the AdImageDataResult that the callback receives.
 */
package com.zalravex.app.business.guide.ad;

import android.content.Context;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class AdImageRequest extends BaseApi {

    public AdImageRequest(Context context, String instanceTag) {
        super(context, instanceTag);
    }

    public void requestAdImage(OKHttpCallback callback) {
        // StartActivity.onSuccess switches on this id to recognise the reply.
        OKHttpTask task = new OKHttpTask(701);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=common/diagram");
        HashMap<String, String> map = new HashMap<>();
        map.put("data", "{}");
        map.put("verify", createVerify("", ""));
        task.setRequestParams(map);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new AdResultParser(this));

    }

}
