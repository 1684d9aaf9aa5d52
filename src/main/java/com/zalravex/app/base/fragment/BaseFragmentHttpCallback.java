/*
 * Adapts the HTTP library's callback to a BaseFragment. Each event first runs the OKHttpCallback
 * superclass handler and is then forwarded to the matching method on the fragment. Success is the
 * one filtered path: the response goes through the fragment's handleAuthError first, and only
 * reaches onSuccess when that returns false.
 */
package com.zalravex.app.base.fragment;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;

class BaseFragmentHttpCallback extends OKHttpCallback {
    final BaseFragment fragment;

    BaseFragmentHttpCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // true means handleAuthError has already logged the user out and started the login screen.
        // The fragment's onSuccess is skipped so it does not also process that response as data.
        if (!this.fragment.handleAuthError(result)) {
            this.fragment.onSuccess(task, result);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        this.fragment.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The task and the result are logged at error level under the tag "test" before the
        // fragment's onFinish runs.
        LogUtils.logError("test", "OKHttpTask>>>>>" + task);
        LogUtils.logError("test", "OKResponseResult>>>>>" + result);
        this.fragment.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        this.fragment.onNetUnavailable(showNoNetTip, task);
    }

    @Override
    public void onStart(OKHttpTask task) {
        super.onStart(task);
        this.fragment.onStart(task);
    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long max) {
        super.onProgress(task, progress, max);
        this.fragment.onProgress(task, progress, max);
    }
}
