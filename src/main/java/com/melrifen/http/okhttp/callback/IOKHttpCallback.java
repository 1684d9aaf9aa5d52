/*
 * Lists the lifecycle hooks a request reports to: no network, start, success or failure with an
 * OKResponseResult, finish, and progress as a value against a total.
 */
package com.melrifen.http.okhttp.callback;

import com.melrifen.http.okhttp.request.OKHttpTask;

public interface IOKHttpCallback {

    /**
     * In OKHttpCallback, showNoNetTip true maps to status 4915 and false to 4916.
     */
    void onNetUnavailable(boolean showNoNetTip, OKHttpTask task);

    void onStart(OKHttpTask task);

    void onSuccess(OKHttpTask task, OKResponseResult result);

    void onFailure(OKHttpTask task, OKResponseResult result);

    void onFinish(OKHttpTask task, OKResponseResult result);

    void onProgress(OKHttpTask task, long progress, long total);
}
