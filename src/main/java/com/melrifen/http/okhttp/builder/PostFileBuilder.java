/*
 * Builds a POST whose body is the raw content of one file, sent with the media type set through
 * mediaType().
 */
package com.melrifen.http.okhttp.builder;

import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST of one file as the body; without a file the body is empty.
 */
public class PostFileBuilder extends BaseRequestBuilder {
    private File file;
    /**
     * May stay null; OkHttp then sends the body with no Content-Type header.
     */
    private MediaType mediaType;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    public PostFileBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build(OKHttpTask task) {
        // Without a file a zero-length body is used, because OkHttp's post() needs a non-null
        // body.
        RequestBody body = file != null ? RequestBody.create(mediaType, file) : RequestBody.create(mediaType, new byte[0]);
        return new RequestCall(requestBuilder().post(body).build());
    }
}
