/*
 * Carries the outcome of one request as public mutable fields: status code, headers, any error,
 * the result string, an optional parsed object and a downloaded file.
 */
package com.melrifen.http.okhttp.callback;

import java.io.File;

import okhttp3.Headers;

public class OKResponseResult {
    public int statusCode;
    public Headers headers;
    public Throwable error;
    public Object resultObj;
    public String result;
    public File downloadFile;

    @Override
    public String toString() {
        // Null headers print as an empty string, while other null fields print as "null".
        return "ResponseResult [statusCode="
                + statusCode
                + ", headers=" + (headers != null ? headers.toString() : "")
                + ", error="
                + error
                + ", resultObj=" + resultObj + ", result=" + result + ", downloadFile="
                + downloadFile + "]";
    }
}
