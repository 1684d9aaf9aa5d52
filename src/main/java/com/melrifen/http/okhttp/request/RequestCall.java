/*
 * Pairs a built OkHttp Request with a Call for it made on the client held by
 * OkHttpUtils.getInstance().
 */
package com.melrifen.http.okhttp.request;

import com.melrifen.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request and its call on the shared client.
 */
public class RequestCall {
    private final Request request;
    private final Call call;

    public RequestCall(Request request) {
        this.request = request;
        // The Call is created at construction, so building a RequestCall needs the OkHttpUtils
        // client to be ready.
        this.call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Returns the same Request object as getRequest.
     */
    public Request getOkHttpRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }
}
