/*
 * Logs the method and url of each request passing through the chain. When showResponse is set, it
 * also logs the status code and the full response body as text.
 */
package com.melrifen.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request, and the response body when showResponse is set.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to "OkHttpUtils".
        this.tag = tag == null || tag.length() == 0 ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "method: " + request.method() + ", url: " + request.url());
        Response response = chain.proceed(request);
        // Without showResponse, or with no body, the response passes through untouched.
        if (!showResponse || response.body() == null) {
            return response;
        }
        MediaType mediaType = response.body().contentType();
        // string() reads and closes the whole body, so it can be read only once.
        String body = response.body().string();
        Log.d(tag, "code: " + response.code() + ", body: " + body);
        // A new body is built from the same text and content type, so callers downstream can still
        // read it.
        return response.newBuilder().body(ResponseBody.create(mediaType, body)).build();
    }
}
