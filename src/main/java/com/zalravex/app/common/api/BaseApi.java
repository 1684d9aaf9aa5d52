package com.zalravex.app.common.api;

import android.content.Context;

import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.zalravex.app.AppUrls;

/**
 * Base of the backend requests: holds the context and the request tag, gives the API address and
 * the verify value sent with each request's data.
 */
public class BaseApi {
    protected Context context;
    protected String tag;

    public BaseApi(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * The API entry; actions are appended as "?s=module/action".
     */
    public String getBaseUrl() {
        return AppUrls.getBaseUrl();
    }

    /**
     * verify = md5(data + version), so the server can check the data arrived unchanged.
     */
    public String createVerify(String data, String version) {
        return Md5Utils.md5((data == null ? "" : data) + (version == null ? "" : version));
    }

    public String buildVerify(String data, String version) {
        return createVerify(data, version);
    }

    /**
     * Cancels this api's requests still queued or running.
     */
    public void cancel() {
        OkHttpUtils utils = OkHttpUtils.getInstance(context);
        if (utils != null) {
            utils.cancelTag(tag);
        }
    }
}
