/*
 * Shows why a real-name authentication failed and offers a way to submit again. The reason comes
 * from the "message_auth_fail" extra or saved state, and onSaveInstanceState keeps it across
 * recreation. The commit button replaces this screen with AuthCommitActivity. A request code 100
 * result with RESULT_OK starts location and runs the same status chain as the commit screen:
 * anchor status 1001, detection 1007 and reconnect 1010, leading to a live push. Each request
 * shows the shared loading dialog, and onFinish dismisses it.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.AnchorLivesItem;
import com.zalravex.app.model.livevideo.apply.AnchorsLiveResult;
import com.zalravex.app.model.livevideo.apply.LiveDetectItem;
import com.zalravex.app.model.livevideo.apply.LiveDetectResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;

public class AuthFailedActivity extends BaseActivity implements View.OnClickListener {

    private TextView statusText;
    private TextView commitButton;
    private ApplyLiveVideoApi applyApi;
    /**
     * The rejection reason shown in the tip, read in onCreate and saved in onSaveInstanceState.
     */
    private String failMessage;
    String contactPhone;
    String remark;
    String address;
    /**
     * Room id from the latest detect reply, used by reconnect and startPush.
     */
    private String liveId;

    /**
     * Puts the reason under "message_auth_fail". onCreate reads and onSaveInstanceState writes the
     * same key, so all three must match.
     */
    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, AuthFailedActivity.class);
        intent.putExtra("message_auth_fail", message);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK restarts the check. Location starts before the
        // status request is sent.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (applyApi == null) {
                    applyApi = new ApplyLiveVideoApi(this, instanceTag);
                }
                startLocation();
                requestAnchorStatus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled: it opens the form and finishes this screen.
        switch (v.getId()) {
            case R.id.tv_commit:
                startActivity(new Intent(this, AuthCommitActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_auth_status_fail);
        // Reads the reason under the same key through CommonUtils.getString, which is given both
        // the saved state and the intent.
        failMessage = CommonUtils.getString(savedInstanceState, getIntent(), "message_auth_fail");
        initViews();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_auth_fail_title));
        }
        statusText = (TextView) findViewById(R.id.tv_tip_big);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        // The reason is formatted into the fail tip.
        statusText.setText(getString(R.string.live_auth_fail_tip1, failMessage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending API calls and stops location, whose listener was built with this
        // activity.
        if (applyApi != null) {
            applyApi.cancel();
        }
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty reason is not written to the saved state.
        if (!TextUtils.isEmpty(failMessage)) {
            outState.putString("message_auth_fail", failMessage);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only status, detect, start and reconnect replies are handled; commit and upload ids are
        // not.
        int id = task.getId();
        if (id == 1001) {
            handleAnchorsLiveResult(result);
        } else if (id == 1007) {//检测直播间
            handleLiveDetectResult(result);
        } else if (id == 1004) {//开启直播流
            handleStartLiveResult(result);
        } else if (id == 1010) {//重新连接
            handleReconnectResult(result);
        }
    }

    /**
     * 开始直播
     */
    private void handleStartLiveResult(OKResponseResult result) {
        // Checks run in order: null result, null payload, server failure (toasting its message),
        // then null data. A non-empty RTMP address starts the push under liveId and finishes this
        // screen; an empty one does nothing.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult resultObj = (StartLiveResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return;
        }
        StartLiveData data = resultObj.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!TextUtils.isEmpty(data.getRtmp())) {
            AnchorRoomInfo roomInfo = new AnchorRoomInfo();
            roomInfo.setId(data.getId());
            roomInfo.setCover(data.getCover());
            roomInfo.setTitle(data.getTitle());
            roomInfo.setShareUrl(data.getUrlShare());
            roomInfo.setVideoUrl(data.getRtmp());
            roomInfo.setAddress(address);
            LivePlayerHelper.getInstance().startPush(this, liveId, data.getRtmp(), roomInfo);
            finish();
        }
    }

    /**
     * 预约直播状态
     */
    private void handleReconnectResult(OKResponseResult result) {
        // Like the start-live handler, but this activity is not finished after startPush.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult resultObj = (StartLiveResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return;
        }
        StartLiveData data = resultObj.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!TextUtils.isEmpty(data.getRtmp())) {
            AnchorRoomInfo roomInfo = new AnchorRoomInfo();
            roomInfo.setId(data.getId());
            roomInfo.setCover(data.getCover());
            roomInfo.setTitle(data.getTitle());
            roomInfo.setShareUrl(data.getUrlShare());
            roomInfo.setVideoUrl(data.getRtmp());
            roomInfo.setAddress(address);
            LivePlayerHelper.getInstance().startPush(this, liveId, data.getRtmp(), roomInfo);
        }
    }

    /**
     * 直播间检测
     */
    private void handleLiveDetectResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        LiveDetectResult resultObj = (LiveDetectResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return;
        }
        LiveDetectItem data = resultObj.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // liveId is stored before branching because requestConnectLive and the later startPush both
        // read it.
        liveId = data.getId();
        // The first true branch wins; room setup and an appointment open another screen and finish
        // this one, and a needed connection sends the reconnect request. If none is true, only
        // liveId changes.
        if (data.isNormalToSetLive()) {//设置直播间
            startActivity(new Intent(this, SetLiveActivity.class));
            finish();
        } else if (data.isHasApply()) {//预约状态
            startActivity(LiveAppointMentInfoActivity.createIntent(this, UserSession.getInstance().getUserId(), liveId));
            finish();
        } else if (data.isNeedConnect()) {//确认中待确认状态
            requestConnectLive();
        }
    }

    /**
     * 查询主播状态
     */
    private void handleAnchorsLiveResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        AnchorsLiveResult resultObj = (AnchorsLiveResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return;
        }
        AnchorLivesItem data = resultObj.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // Unlike the commit screen, a not-anchor status sends the user to the form and finishes
        // this screen.
        if (data.isNotAnchor()) {
            startActivity(new Intent(this, AuthCommitActivity.class));
            finish();
            return;
        }
        // The first true check decides, as on the commit screen.
        if (data.isNormal()) {//正常状态
            requestDetectLive();
        } else if (data.isInBlacklist()) {//在黑名单中
            UserSession.getInstance().logout();
            finish();
        } else if (data.isDisableAnchor()) {//主播被举报
            startActivity(new Intent(this, BeReportedTipActivity.class));
            finish();
        } else if (data.isNotShopkeeper()) {//非店主身份
            startActivity(ShopKeeperTipActivity.createIntent(this, true));
            finish();
        } else if (data.isShopkeeperExpired()) {//店主身份过期
            startActivity(ShopKeeperTipActivity.createIntent(this, false));
            finish();
        } else if (data.isCheckFailed()) {//审核失败
            // A null or empty message becomes "" before use.
            String msg = data.getMsg();
            msg = TextUtils.isEmpty(msg) ? "" : msg;
            // A still-failed check updates the tip in place and keeps this screen open instead of
            // starting it again.
            if (statusText != null) {
                statusText.setText(getString(R.string.live_auth_fail_tip1, msg));//待重新申请审核原因
            }
        } else if (data.isToCheck()) {//认证中
            String msg = data.getMsg();
            msg = TextUtils.isEmpty(msg) ? "" : msg;
            startActivity(AuthCheckingActivity.createIntent(this, msg));
            finish();
        }
    }

    /**
     * 查询直播状态
     */
    private void requestAnchorStatus() {
        // Creates the API on first use, shows the loading dialog and passes httpCallback, so the
        // reply reaches onSuccess.
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        applyApi.fetchAnchorLiveStatus(UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * 主播状态检测
     */
    private void requestDetectLive() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        applyApi.detectLive(UserSession.getInstance().getUserId(), httpCallback);
    }

    //主播确认状态
    private void requestConnectLive() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends the liveId stored by handleLiveDetectResult just before this call.
        applyApi.anewConnection(UserSession.getInstance().getUserId(), liveId, httpCallback);
    }

    private void startLocation() {
        // The listener is built with this activity, and onDestroy stops location.
        LocationHelper.getInstance().startLocation(new AuthFailedLocationListener(this));
    }
}
