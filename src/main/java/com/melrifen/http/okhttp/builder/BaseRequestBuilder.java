/*
 * Fluent setters for the url, tag, headers and params fields declared in OkHttpRequestBuilder,
 * plus requestBuilder, which turns the url, tag and headers into an OkHttp Request.Builder.
 */
package com.melrifen.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Common setters of the request builders.
 */
abstract class BaseRequestBuilder extends OkHttpRequestBuilder {

    @Override
    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public OkHttpRequestBuilder headers(Map<String, String> headers) {
        // Keeps the caller's map itself, so a later addHeader writes into that map.
        this.headers = headers;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addHeader(String key, String val) {
        if (headers == null) {
            // Created lazily; LinkedHashMap keeps headers in the order they were added.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addParams(String key, String val) {
        if (params == null) {
            // Params get the same lazy, insertion-ordered map as headers.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value of the same name; a null value is sent as an
                // empty string.
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder;
    }
}
