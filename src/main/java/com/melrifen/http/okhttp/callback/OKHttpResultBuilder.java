/*
 * Converts a raw response string into a typed result object.
 */
package com.melrifen.http.okhttp.callback;

public interface OKHttpResultBuilder<T> {
    T createResultObject(String result);
}
