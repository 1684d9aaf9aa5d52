/*
 * Shows a full-screen tip with a close button and, when a result for request code 100 comes back,
 * starts location and walks the user through a chain of live-video checks. Each request goes
 * through one lazily created ApplyLiveVideoApi with the shared httpCallback and shows a loading
 * dialog first. onSuccess then routes each response by task id to a handler. The anchor-status
 * handler opens another screen, logs out, or asks for live detection. The detection handler stores
 * liveId and may ask for a reconnect, whose handler starts a push with that id. onFinish hides the
 * dialog, and onDestroy cancels requests and stops location.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.AnchorLivesItem;
import com.zalravex.app.model.livevideo.apply.AnchorsLiveResult;
import com.zalravex.app.model.livevideo.apply.LiveDetectItem;
import com.zalravex.app.model.livevideo.apply.LiveDetectResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

public class BeReportedTipActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    /**
     * Created on first need by any request method or by onActivityResult, then reused for every
     * later request; onDestroy cancels it only if it was ever created.
     */
    private ApplyLiveVideoApi applyPresenter;
    /**
     * Set from the detection response before its branches run, then read by the appointment
     * intent, the reconnect request and both push calls; null until a detection response with data
     * arrives.
     */
    private String liveId;

    String reportTip;
    String reportMessage;
    /**
     * Copied into the room info at push time; as a field it is null until something assigns it,
     * and the room info then carries that null.
     */
    String address;

    /**
     * Hides the action bar when the base class provides a helper, then wires the close icon to
     * onClick; must run after setContentView, since findViewById searches the inflated layout.
     */
    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; any other id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_reported_tip);
        // The translucent status and navigation flags exist from API 19, so older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setupViews();
    }

    /**
     * Same parsing as handleStartLiveResult, but this activity stays open after starting the push, and
     * also stays open when the rtmp address is empty.
     */
    private void handleReconnectResult(OKResponseResult result) {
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
        } else {
            // A null or empty rtmp address ends here silently: no toast and no push.
            if (!TextUtils.isEmpty(data.getRtmp())) {
                AnchorRoomInfo roomInfo = new AnchorRoomInfo();
                roomInfo.setId(data.getId());
                roomInfo.setCover(data.getCover());
                roomInfo.setTitle(data.getTitle());
                roomInfo.setShareUrl(data.getUrlShare());
                roomInfo.setAddress(address);
                roomInfo.setVideoUrl(data.getRtmp());
                LivePlayerHelper.getInstance().startPush(this, liveId, data.getRtmp(), roomInfo);
            }
        }
    }

    /**
     * Starts location updates through the shared singleton with a listener bound to this activity;
     * onDestroy stops them.
     */
    private void startLocation() {
        LocationHelper.getInstance().startLocation(new BeReportedLocationListener(this));
    }

    /**
     * Validates the response in four steps, toasting and returning at the first failure, so on any
     * error the activity stays open.
     */
    private void handleStartLiveResult(OKResponseResult result) {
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

        // With an rtmp address, builds room info and starts the push under the current liveId;
        // without one, no push starts.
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
        // Reached on every valid response, with or without an address, so the screen closes once
        // usable data is in.
        finish();
    }

    /**
     * Uses the same four-step validation as the other handlers before reading the detection flags.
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
        } else {
            // Stored before branching so the appointment intent and reconnect request below, and
            // the push that a reconnect later starts, all use this id.
            liveId = data.getId();
            // Flags are tried in order and the first true one wins; if none is true, nothing
            // happens and the screen stays open.
            if (data.isNormalToSetLive()) {
                Intent intent = new Intent(this, SetLiveActivity.class);
                startActivity(intent);
                finish();
            } else if (data.isHasApply()) {
                Intent intent =
                        LiveAppointMentInfoActivity.createIntent(this,
                                UserSession.getInstance().getUserId(), liveId);
                startActivity(intent);
                finish();
            } else if (data.isNeedConnect()) {
                // Does not finish, because the reconnect response is handled later in this same
                // activity.
                requestConnectLive();
            }
        }
    }

    /**
     * Routes the user by anchor status; each branch that opens a screen or logs out also finishes
     * this one.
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
        } else {
            if (data.isNotAnchor()) {
                //当前用户不是主播
                Intent intent = new Intent(this, AuthCommitActivity.class);
                startActivity(intent);
                finish();
            } else if (data.isNormal()) {
                // Stays open and chains the detection request, whose response comes back through
                // onSuccess.
                requestDetectLive();
            } else if (data.isInBlacklist()) {
                //退出当前登录用户
                UserSession.getInstance().logout();
                finish();
            } else if (data.isDisableAnchor()) {
                //被禁用的主播不做跳转
            } else if (data.isNotShopkeeper()) {
                //不是店主
                Intent intent = ShopKeeperTipActivity.createIntent(this, true);
                startActivity(intent);
                finish();
            } else if (data.isShopkeeperExpired()) {
                //店主已过期
                Intent intent = ShopKeeperTipActivity.createIntent(this, false);
                startActivity(intent);
                finish();
            } else if (data.isCheckFailed()) {
                // A null or empty message is passed on as an empty string; for example, getMsg()
                // returning null yields "".
                String msg = data.getMsg();
                Intent intent =
                        AuthFailedActivity.createIntent(this,
                                TextUtils.isEmpty(msg) ? "" : msg);
                startActivity(intent);
                finish();
            } else if (data.isToCheck()) {
                String msg = data.getMsg();
                Intent intent =
                        AuthCheckingActivity.createIntent(this,
                                TextUtils.isEmpty(msg) ? "" : msg);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no request was ever made, for example when the screen closes before any result
        // for code 100.
        if (applyPresenter != null) {
            applyPresenter.cancel();
        }
        // Runs whether or not startLocation was ever called.
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        // Adds a no-network toast on top of whatever the base class does.
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that every request method opens before sending.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // The task id picks the handler; an id not listed is ignored after the base class has
        // handled it.
        int requestIdentifier = task.getId();
        switch (requestIdentifier) {
            case 1001:
                //判断用户主播状态
                handleAnchorsLiveResult(result);
                break;
            case 1007:
                handleLiveDetectResult(result);
                break;
            case 1004:
                handleStartLiveResult(result);
                break;
            case 1010:
                handleReconnectResult(result);
                break;
        }
    }

    private void requestAnchorStatus() {
        // Each request method repeats the lazy creation so that any of them can be the first call.
        if (applyPresenter == null) {
            applyPresenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        // The dialog opens before sending and is closed in onFinish.
        LoadingDialogManager.getInstance().showLoading(this);
        applyPresenter.fetchAnchorLiveStatus(UserSession.getInstance()
                .getUserId(), httpCallback);
    }

    private void requestDetectLive() {
        if (applyPresenter == null) {
            applyPresenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        applyPresenter.detectLive(UserSession.getInstance()
                .getUserId(), httpCallback);
    }

    private void requestConnectLive() {
        if (applyPresenter == null) {
            applyPresenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends the liveId stored by the detection handler, so this must follow a detection
        // response that carried data.
        applyPresenter.anewConnection(UserSession.getInstance().getUserId(), liveId, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; it makes sure the api exists, starts location and
        // begins the chain with the anchor-status request.
        switch (requestCode) {

            case 100:
                if (applyPresenter == null) {
                    applyPresenter = new ApplyLiveVideoApi(this, instanceTag);
                }
                startLocation();
                requestAnchorStatus();
                break;

        }
    }
}
