/*
 * Adapter that extends OKHttpCallback and relays every request event to the owning
 * BaseHttpFragment, each method calling the superclass first and then the fragment's method of the
 * same name. Only onSuccess is filtered: the fragment's handleAuthError runs first, and when it
 * handles an auth error the fragment's onSuccess is not called.
 */
package com.zalravex.app.base.fragment;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;

class ForwardingHttpCallback extends OKHttpCallback {
    final BaseHttpFragment outer;

    ForwardingHttpCallback(BaseHttpFragment baseHttpFragment) {
        outer = baseHttpFragment;
    }

    public void onStart(OKHttpTask task) {
        super.onStart(task);
        outer.onStart(task);
    }

    public void onProgress(OKHttpTask task, long progress, long total) {
        super.onProgress(task, progress, total);
        outer.onProgress(task, progress, total);
    }

    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (!outer.handleAuthError(result)) {
            outer.onSuccess(task, result);
        }
    }

    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        outer.onFailure(task, result);
    }

    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The task and the result are logged at error level under the tag "test" before onFinish
        // is forwarded.
        LogUtils.logError("test", "OKHttpTask>>>>>" + task);
        LogUtils.logError("test", "OKResponseResult>>>>>" + result);
        outer.onFinish(task, result);
    }

    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        outer.onNetUnavailable(showNoNetTip, task);
    }
}
