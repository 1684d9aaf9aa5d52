/*
 * Adapts the HTTP library's callback to a BaseActivity. Each event first runs the OKHttpCallback
 * superclass handler and is then forwarded to the matching method on the activity, so the activity
 * only implements the hooks. Success is the one filtered path: the response goes through the
 * activity's handleErrorCode first.
 */
package com.zalravex.app.base.activity;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;

class BaseActivityHttpCallback extends OKHttpCallback {
    final BaseActivity activity;

    BaseActivityHttpCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // When handleErrorCode returns true it has already dealt with the result, so the
        // activity's onSuccess is skipped and one response is not handled twice.
        if (!this.activity.handleErrorCode(result)) {
            this.activity.onSuccess(task, result);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        this.activity.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The task and the result are logged at error level under the tag "test" before the
        // activity's onFinish runs.
        LogUtils.logError("test", "OKHttpTask>>>>>" + task);
        LogUtils.logError("test", "OKResponseResult>>>>>" + result);
        this.activity.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        this.activity.onNetUnavailable(showNoNetTip, task);
    }

    @Override
    public void onStart(OKHttpTask task) {
        super.onStart(task);
        this.activity.onStart(task);
    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long max) {
        super.onProgress(task, progress, max);
        this.activity.onProgress(task, progress, max);
    }
}
