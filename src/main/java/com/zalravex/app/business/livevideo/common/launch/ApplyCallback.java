/*
 * Handles the reply to the request LiveStarter sends to open a live broadcast. For the task with
 * id 1005, it checks the reply in stages: a result, then a successful SetLiveInfoResult, then its
 * data. If all are present, it builds an AnchorRoomInfo from the user id, the returned room id,
 * the stored title and fixed location and cover values. It then passes the returned RTMP address
 * to LivePlayerHelper to start pushing from the stored activity. A failing stage shows a toast
 * instead.
 */
package com.zalravex.app.business.livevideo.common.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.melrifen.base.util.ToastUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.SetLiveInfo;
import com.zalravex.app.model.livevideo.apply.SetLiveInfoResult;

// 申请直播回调
class ApplyCallback extends OKHttpCallback {
    final LiveStarter owner;
    final String title;
    /**
     * Activity handed to LivePlayerHelper.startPush when the reply succeeds; it is kept by this
     * callback until the request completes.
     */
    final Activity activity;

    ApplyCallback(LiveStarter owner, String title, Activity activity) {
        super();
        this.owner = owner;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Only the task with id 1005 is acted on; replies for any other task id, or a null task,
        // pass through with nothing shown.
        if (task != null && task.getId() == 1005) {
            if (result == null) {
                ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.request_err);
            } else {
                // The cast expects the request to be parsed into a SetLiveInfoResult; a null
                // object falls to the generic request-error toast.
                SetLiveInfoResult setLiveInfoResult = (SetLiveInfoResult) result.resultObj;
                if (null == setLiveInfoResult) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.request_err);
                    return;
                }
                // A parsed but unsuccessful result shows the message the server returned rather
                // than the generic error text.
                if (!setLiveInfoResult.isSuccess()) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), setLiveInfoResult.getMsg());
                    return;
                }
                SetLiveInfo setLiveInfo = setLiveInfoResult.getData();
                if (null == setLiveInfo) {
                    ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.request_err);
                } else {
                    AnchorRoomInfo anchorRoomInfo = new AnchorRoomInfo();
                    anchorRoomInfo.setUserId(UserSession.getInstance().getUserId());
                    anchorRoomInfo.setId(setLiveInfo.getId());
                    anchorRoomInfo.setTitle(title);
                    // These location, address and cover values are the same ones LiveStarter sends
                    // in its request, so the room info matches what was submitted.
                    anchorRoomInfo.setLatitude("39.9195015042");
                    anchorRoomInfo.setLongitude("116.4595294905");
                    anchorRoomInfo.setAddress("北京市");
                    anchorRoomInfo.setCover("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1485511250&di=aceb3235dc461adcad4b03b5ea41c2af&imgtype=jpg&er=1&src=http%3A%2F%2Fwww.3234.com%2Fpictures%2F0%2F05%2FV1yHzC.jpg");

                    // Pushing starts only when the server returned a non-empty RTMP address; with
                    // an empty one the method ends with no stream and no toast.
                    if (!TextUtils.isEmpty(setLiveInfo.getRtmp()) && null != anchorRoomInfo) {
                        anchorRoomInfo.setVideoUrl(setLiveInfo.getRtmp());
                        LivePlayerHelper.getInstance().startPush(activity, setLiveInfo.getId(), setLiveInfo.getRtmp(), anchorRoomInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(OKHttpTask task) {
        super.onStart(task);
    }

    @Override
    public void onProgress(OKHttpTask task, long current, long total) {
        super.onProgress(task, current, total);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Any failed request shows the generic request-error toast.
        ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.request_err);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        // The tip is shown whether or not showNoNetTip is set.
        ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.no_net_tip);
    }

}
