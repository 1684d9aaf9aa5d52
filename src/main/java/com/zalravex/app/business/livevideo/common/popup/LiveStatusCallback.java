/*
 * HTTP callback for the live-status request. Failure and no-network events post toasts to the main
 * thread, and each finish dismisses the shared loading dialog. A success with task id 1407 passes
 * the result, along with the live id kept as the task's first object, to
 * LiveStatusManager.handleStatusResult.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.base.util.LoadingDialogManager;
import com.zalravex.app.SocietyApplication;

class LiveStatusCallback extends OKHttpCallback {
    final LiveStatusManager owner;

    LiveStatusCallback(LiveStatusManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        SocietyApplication.postToMainThread(new NetworkErrorToast(this));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that LiveStatusManager showed before sending the request.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showToast, OKHttpTask task) {
        super.onNetUnavailable(showToast, task);
        SocietyApplication.postToMainThread(new NoNetworkToast(this));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // 只处理任务号为 1407 的请求结果
        if (task == null || task.getId() != 1407) {
            return;
        }

        // The live id is read back from the task's first attached object and cast to String, so it
        // must have been attached as a String.
        String liveId = (String) task.getObj1();
        this.owner.handleStatusResult(result, liveId);
    }
}
