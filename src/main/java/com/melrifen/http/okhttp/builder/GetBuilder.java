/*
 * Builds a GET request: every params entry is first appended to url as a query parameter, then a
 * RequestCall is made from requestBuilder().
 */
package com.melrifen.http.okhttp.builder;

import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET request; the params go into the query string.
 */
public class GetBuilder extends BaseRequestBuilder {

    @Override
    public RequestCall build(OKHttpTask task) {
        // With null or empty params the url is left exactly as given.
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes names and values, so a key "a b" is sent as
                // a%20b.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build().toString();
        }
        return new RequestCall(requestBuilder().get().build());
    }
}
