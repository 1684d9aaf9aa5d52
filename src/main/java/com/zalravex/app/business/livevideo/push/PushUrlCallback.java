/*
 * Handles the reply to a push-address request for the pusher fragment. The retry flag picks the
 * failure path: with retry, a failure calls requestRetry; without it, retryCount goes up and
 * startDelayedCheck runs. A usable address is stored, passed to the LiveRecorder singleton, the
 * recorder is reset, and the pusher's onVisible is called.
 */
package com.zalravex.app.business.livevideo.push;

import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

/**
 * 获取推流地址结果回调
 */

class PushUrlCallback extends OKHttpCallback {
    final PushVideoFragment pusher;
    final boolean retry;
    PushUrlCallback(PushVideoFragment pusher, boolean retry) {
        this.pusher = pusher;
        this.retry = retry;
    }
    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFailure(okHttpTask, okResponseResult);
        LogUtils.logError("pushVideo", "getPushVideoUrl onFailure()>>>>>>>task =" + okHttpTask + ", result=" + okResponseResult);
        // Example without retry: a retryCount of 1 becomes 2 before startDelayedCheck runs.
        if (!retry) {
            pusher.retryCount++;
            pusher.startDelayedCheck();
        } else {
            pusher.requestRetry();
        }
    }
    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFinish(okHttpTask, okResponseResult);
        // Clearing isReconnecting lets PushRecordErrorListener post a new retry on its next error;
        // the loading view is hidden on every outcome that reaches onFinish.
        pusher.isReconnecting = false;
        pusher.setLoadingVisible(false);
    }
    @Override
    public void onNetUnavailable(boolean toShowToast, OKHttpTask okHttpTask) {
        super.onNetUnavailable(toShowToast, okHttpTask);
        LogUtils.logError("pushVideo", "getPushVideoUrl onNetUnavailable()>>>>>>>task =" + okHttpTask);
        // The retry and the toast run on the main thread through postToMainThread.
        SocietyApplication.postToMainThread(new NoNetTipTask(this));

    }
    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onSuccess(okHttpTask, okResponseResult);
        LogUtils.logError("pushVideo", "getPushVideoUrl onSuccess()>>>>>>>task =" + okHttpTask + ", result=" + okResponseResult);
        LogUtils.logError("test", "getPushVideoUrl onSuccess()>>>>>>>task =" + okHttpTask + ", result=" + okResponseResult);
        if (okResponseResult == null) {
            if (retry) {
                pusher.requestRetry();
            } else {
                pusher.retryCount++;
                pusher.startDelayedCheck();
            }
            return;
        }

        // The cast assumes resultObj is a StartLiveResult; any other type throws
        // ClassCastException.
        StartLiveResult info = (StartLiveResult) okResponseResult.resultObj;
        if (info != null && info.isSuccess()) {
            // A successful reply with no data, or with an empty rtmp address, goes to requestRetry
            // whatever the retry flag is.
            if (info.getData() == null) {
                pusher.requestRetry();
                return;
            }

            String pushUrl = info.getData().getRtmp();
            if (TextUtils.isEmpty(pushUrl)) {
                pusher.requestRetry();
                return;
            }

            // A usable address sets retryCount to 1, not 0; the network listener resets it to 0
            // once the connection is established.
            pusher.retryCount = 1;
            pusher.pushUrl = pushUrl;
            LiveRecorder.getInstance().setPushUrl(pusher.pushUrl);
            LiveRecorder.getInstance().resetRecorder();
            pusher.onVisible();

        } else {
            if (retry) {
                pusher.requestRetry();
            } else {
                pusher.retryCount++;
                pusher.startDelayedCheck();
            }
        }
    }
}
