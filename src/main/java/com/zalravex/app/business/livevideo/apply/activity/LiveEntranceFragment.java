/*
 * Entry screen for going live. On creation it starts location updates and asks the server for the
 * user's anchor status. Each response is dispatched by task id in onSuccess. The status answer
 * opens an apply, report, shopkeeper, failed or checking screen, logs the user out, or requests
 * live detection. The detection answer opens the set-up or appointment screen, or requests a
 * reconnect. A start or reconnect answer that carries an RTMP address builds an AnchorRoomInfo and
 * starts pushing. liveId from detection and city from LiveEntranceLocationListener are shared
 * state that the later steps read. Each request shows the loading dialog, and onFinish dismisses
 * it.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.livevideo.apply.LiveApplyData;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.AnchorLivesItem;
import com.zalravex.app.model.livevideo.apply.AnchorsLiveResult;
import com.zalravex.app.model.livevideo.apply.LiveDetectItem;
import com.zalravex.app.model.livevideo.apply.LiveDetectResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

import org.greenrobot.eventbus.EventBus;

public class LiveEntranceFragment extends BaseFragment {

    /**
     * Created in onCreate, recreated on demand by each request method if null, and cancelled in
     * onDestroy.
     */
    private ApplyLiveVideoApi presenter;
    /**
     * Set from the detection result and passed on to the appointment screen, the reconnect request
     * and startPush. It is null until a detection succeeds.
     */
    private String liveId;

    /**
     * These three are written by LiveEntranceLocationListener on each successful fix. In this
     * class only city is read, and it becomes the room address.
     */
    String longitude;

    String latitude;

    String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ApplyLiveVideoApi(getActivity(), instanceTag);
        setEntranceTitle();//设置标题
        // Location starts before the first request, but fixes arrive asynchronously, so city may
        // still be null when a start result is handled.
        registerLocation();
        requestAnchorStatus(); //请求接口
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }

        // Stops the updates that registerLocation began on the shared LocationHelper instance.
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        showToast(this.getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Task ids 1001, 1007, 1004 and 1010 choose the handler. Any other id gets no handling.
        switch (task.getId()) {
            case 1001:
                handleAnchorsLiveResult(result);
                break;
            case 1007:
                handleLiveDetectResult(result);
                break;
            case 1004:
                handleStartLiveResultV2(result);
                break;
            case 1010:
                handleReconnectResult(result);
                break;
        }
        // Posted after every successful response, including unknown ids and results that the
        // handlers reject.
        EventBus.getDefault().post(new LiveApplyData());
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that each request method opens before sending.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 返回主播详细状态结果
     */
    private void handleAnchorsLiveResult(OKResponseResult result) {
        // Checks run from outer to inner: missing result, missing payload, server-reported
        // failure, then missing data. A server failure shows its own msg; the other cases show the
        // generic request error.
        if (result == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        AnchorsLiveResult anchorsLiveResult = (AnchorsLiveResult)result.resultObj;
        if (anchorsLiveResult == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        if (!anchorsLiveResult.isSuccess()) {
            showToast(anchorsLiveResult.getMsg());
            return;
        }
        AnchorLivesItem anchorItem = anchorsLiveResult.getData();
        if (anchorItem == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        // Status flags are checked in a fixed order and the first match wins. If none match, only
        // the dialog dismissal and the event post happen.
        if (anchorItem.isNotAnchor()) { //第一次进来还未有主播权限
            startActivity(new Intent(getActivity(), AuthCommitActivity.class)); //跳转到申请页面
            return;
        }
        // A normal anchor moves on to the detection request, whose answer returns through
        // onSuccess.
        if (anchorItem.isNormal()) { //直播检测正常
            requestDetectLive(); //请求接口
            return;
        }
        if (anchorItem.isInBlacklist()) { //账号历史黑名单拉黑
            UserSession.getInstance().logout();
            return;
        }
        if (anchorItem.isDisableAnchor()) { //被举报
            startActivity(new Intent(getActivity(), BeReportedTipActivity.class));
            return;
        }
        if (anchorItem.isNotShopkeeper()) { //额外条件限制(成为店主服务期)
            // The boolean tells ShopKeeperTipActivity which case applies: true for not a
            // shopkeeper, false for expired.
            startActivity(ShopKeeperTipActivity.createIntent(getActivity(), true));
            return;
        }
        if (anchorItem.isShopkeeperExpired()) { //额外条件限制(成为店主服务期已过期)
            startActivity(ShopKeeperTipActivity.createIntent(getActivity(), false));
            return;
        }
        //审核失败
        if (anchorItem.isCheckFailed()) {
            String msg = anchorItem.getMsg();
            // A null or empty message becomes "", so the next screen always receives a non-null
            // string.
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            startActivity(AuthFailedActivity.createIntent(getActivity(), msg));
            return;
        }
        //审核中
        if (anchorItem.isToCheck()) {
            String msg = anchorItem.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            startActivity(AuthCheckingActivity.createIntent(getActivity(), msg));
            return;
        }
    }

    private void registerLocation() {
        LocationHelper.getInstance().startLocation(new LiveEntranceLocationListener(this));
    }

    /**
     * 请求主播状态
     */
    void requestAnchorStatus() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(getActivity(), instanceTag);
        }

        // Without a user id, the login screen opens and no request is sent, so no loading dialog
        // appears.
        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            startActivity(new Intent(getActivity(), LoginByPswActivity.class));
            return;
        }

        LoadingDialogManager.getInstance().showLoading(getActivity());
        presenter.fetchAnchorLiveStatus(
                UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * 处理检测状态结果
     */
    private void handleLiveDetectResult(OKResponseResult result) {
        // Same null and success checks as the status handler. liveId is stored before branching so
        // that both the appointment screen and a reconnect see it.
        if (result == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        LiveDetectResult detectResult = (LiveDetectResult)result.resultObj;
        if (detectResult == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        if (!detectResult.isSuccess()) {
            showToast(detectResult.getMsg());
            return;
        }
        LiveDetectItem detectItem = detectResult.getData();
        if (detectItem == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        liveId = detectItem.getId();
        if (detectItem.isNormalToSetLive()) { //普通的状态
            startActivity(new Intent(getActivity(), SetLiveActivity.class));
            return;
        }
        if (detectItem.isHasApply()) { //已经直播预告
            startActivity(LiveAppointMentInfoActivity.createIntent(getActivity(),
                    UserSession.getInstance().getUserId(), liveId));
            return;
        }
        // Only this branch leads to requestStartLive. Any other detection state leaves the user on
        // this screen.
        if (detectItem.isNeedConnect()) { //未开播，开播中断
            requestStartLive();
            return;
        }
    }

    private void handleReconnectResult(OKResponseResult result) {
        if (result == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult startLiveResult = (StartLiveResult)result.resultObj;
        if (startLiveResult == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        if (!startLiveResult.isSuccess()) {
            showToast(startLiveResult.getMsg());
            return;
        }
        StartLiveData startLiveData = startLiveResult.getData();
        if (startLiveData == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        // An empty RTMP address ends here with no toast, even though the call itself succeeded.
        if (TextUtils.isEmpty(startLiveData.getRtmp())) {
            return;
        }
        //构造房间信息对象
        AnchorRoomInfo roomInfo = new AnchorRoomInfo();
        // The room object copies the start data. The address comes from the latest location fix
        // and may be null.
        roomInfo.setId(startLiveData.getId());
        roomInfo.setCover(startLiveData.getCover());
        roomInfo.setTitle(startLiveData.getTitle());
        roomInfo.setShareUrl(startLiveData.getUrlShare());
        roomInfo.setAddress(city);
        roomInfo.setVideoUrl(startLiveData.getRtmp());
        // liveId here is the one stored by the last detection, not the id inside the start data.
        LivePlayerHelper.getInstance().startPush(getActivity(), liveId, startLiveData.getRtmp(), roomInfo);
    }

    /**
     * 请求开始直播接口
     */
    private void requestStartLive() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(getActivity(), instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // Reconnects using the liveId from the detection result, with the user id read again from
        // the session.
        presenter.anewConnection(UserSession.getInstance().getUserId(), liveId, httpCallback);
    }

    /**
     * 处理开播请求返回的主播信息
     */
    private void handleStartLiveResultV2(OKResponseResult result) {

        // Same steps as handleReconnectResult except for the order of the setters. Both end in the
        // same startPush call.
        if (result == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult startLiveResult = (StartLiveResult)result.resultObj;
        if (startLiveResult == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        if (!startLiveResult.isSuccess()) {
            showToast(startLiveResult.getMsg());
            return;
        }
        StartLiveData startLiveData = startLiveResult.getData();
        if (startLiveData == null) {
            showToast(getString(R.string.request_err));
            return;
        }
        if (TextUtils.isEmpty(startLiveData.getRtmp())) {
            return;
        }
        //构造房间信息对象
        AnchorRoomInfo roomInfo = new AnchorRoomInfo();
        roomInfo.setId(startLiveData.getId());
        roomInfo.setCover(startLiveData.getCover());
        roomInfo.setTitle(startLiveData.getTitle());
        roomInfo.setShareUrl(startLiveData.getUrlShare());
        roomInfo.setVideoUrl(startLiveData.getRtmp());
        roomInfo.setAddress(city);
        LivePlayerHelper.getInstance().startPush(getActivity(), liveId, startLiveData.getRtmp(), roomInfo);
    }

    /**
     * 请求直播检测状态接口
     */
    private void requestDetectLive() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(getActivity(), instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        presenter.detectLive(UserSession.getInstance().getUserId(), httpCallback);
    }

    private void setEntranceTitle() {
        // The title is only set when the host provides an action bar helper.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_entrance_title));
        }
    }
}
