/*
 * Gives a base callback whose hooks do nothing, except onNetUnavailable. That hook builds an
 * OKResponseResult with a no-network status code and the text "no net!", then passes it to
 * onFailure. Subclasses override only the hooks they need, and CALLBACK_DEFAULT is a shared
 * instance that reacts to nothing. The class does not implement IOKHttpCallback, though its hooks
 * match.
 */
package com.melrifen.http.okhttp.callback;

import com.melrifen.http.okhttp.OKHttpConfig;
import com.melrifen.http.okhttp.request.OKHttpTask;

public abstract class OKHttpCallback {

    /**
     * This field is public and not final, so any code can replace this shared instance for every
     * later user.
     */
    public static OKHttpCallback CALLBACK_DEFAULT = new OKHttpCallback() {
    };

    /**
     * No network is reported through onFailure with statusCode 4915 when showNoNetTip is true, else 4916.
     * onFinish is not called here.
     */
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        OKResponseResult result = new OKResponseResult();
        result.statusCode = showNoNetTip ? OKHttpConfig.NO_NET_SHOW_TIP_STATUS_CODE : OKHttpConfig.NO_NET_NO_TIP_STATUS_CODE;
        result.result = "no net!";

        onFailure(task, result);
    }

    public void onStart(OKHttpTask task) {

    }

    public void onSuccess(OKHttpTask task, OKResponseResult result) {

    }

    public void onFailure(OKHttpTask task, OKResponseResult result) {

    }

    public void onFinish(OKHttpTask task, OKResponseResult result) {

    }

    public void onProgress(OKHttpTask task, long progress, long total) {

    }
}
