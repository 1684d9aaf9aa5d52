/*
 * Builds a POST whose body is the text set through content(), sent with the media type set through
 * mediaType().
 */
package com.melrifen.http.okhttp.builder;

import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST of a string body.
 */
public class PostStringBuilder extends BaseRequestBuilder {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build(OKHttpTask task) {
        // RequestBody.create encodes the text in UTF-8 unless mediaType names another charset;
        // with a null mediaType it also adds charset=utf-8.
        return new RequestCall(requestBuilder().post(RequestBody.create(mediaType, content)).build());
    }
}
