/*
 * Shows a shopkeeper upgrade prompt in one of two text variants, chosen by upgradeType: one for a
 * user who is not a shopkeeper and one for an expired shopkeeper. The upgrade button opens the
 * upgrade center for a result. When it returns, the screen starts a location fix and requests the
 * anchor's live status. Each response arrives in onSuccess and is sent to a handler by task id.
 * Status, detect and reconnect results then chain into further requests, a jump to another screen,
 * or starting the live push with the located city. The loading dialog shown before each request is
 * closed in onFinish.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.AnchorLivesItem;
import com.zalravex.app.model.livevideo.apply.AnchorsLiveResult;
import com.zalravex.app.model.livevideo.apply.LiveDetectItem;
import com.zalravex.app.model.livevideo.apply.LiveDetectResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;

/**
 * 类描述：店主升级提示
 */
public class ShopKeeperTipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are bound in setupViews; showUpgradeTexts returns early while any of them
     * is null.
     */
    private TextView tipBigView;
    private TextView tipSmallView;
    private TextView upgradeButton;
    private ImageView closeButton;

    /**
     * These are written by ShopKeeperLocationListener on a successful fix. city becomes the room
     * address when pushing, and it stays null if no fix has arrived yet.
     */
    String city;
    String latitude;
    String longitude;

    /**
     * When true, the first text set is shown; when false, the second set is shown. The default
     * true also shapes how the state is saved.
     */
    private boolean upgradeType = true;
    /**
     * The live id is taken from the detect result and later used by requestConnectLive and
     * startPush.
     */
    private String liveId;
    /**
     * The API object is created lazily by each request method and cancelled in onDestroy.
     */
    private ApplyLiveVideoApi presenter;

    /**
     * The extra key is the same one that onCreate reads back and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, boolean upgradeType) {
        Intent intent = new Intent(context, ShopKeeperTipActivity.class);
        intent.putExtra("upgrade_type", upgradeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_keeper_tip);
        // Translucent status and navigation bar flags are applied only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The flag is read from the saved state or the intent under "upgrade_type", falling back
        // to true.
        upgradeType = CommonUtils.getBoolean(savedInstanceState, getIntent(), "upgrade_type", true);
        setupViews();
    }

    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        tipBigView = (TextView) findViewById(R.id.tv_tip_big);
        tipSmallView = (TextView) findViewById(R.id.tv_tip_small);
        upgradeButton = (TextView) findViewById(R.id.tv_to_upgrade);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showUpgradeTexts();
    }

    private void showUpgradeTexts() {
        // The texts are set only after setupViews has bound all three views.
        if (upgradeButton == null || tipSmallView == null) {
            return;
        }
        if (tipBigView == null) {
            return;
        }
        if (upgradeType) {
            tipBigView.setText(getString(R.string.live_shop_keeper_tip1));
            tipSmallView.setText(getString(R.string.live_shop_keeper_tip2));
            upgradeButton.setText(getString(R.string.live_shop_keeper_tip3));
        } else {
            tipBigView.setText(getString(R.string.live_shop_keeper_tip11));
            tipSmallView.setText(getString(R.string.live_shop_keeper_tip22));
            upgradeButton.setText(getString(R.string.live_shop_keeper_tip33));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only false is saved; true matches the default that onCreate falls back to, so leaving it
        // out restores the same value.
        if (!upgradeType) {
            outState.putBoolean("upgrade_type", upgradeType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the upgrade center re-checks the status,
        // even a cancelled one.
        if (requestCode == 100) {
            if (presenter == null) {
                presenter = new ApplyLiveVideoApi(this, instanceTag);
            }
            // The fix starts alongside the status request, so city holds only what the listener
            // has written by the time a push starts.
            startLocation();
            requestAnchorStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_upgrade:
                startActivityForResult(UpgradeCenterActivity.createIntent(this, true), 100);
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        // Location is stopped on destroy even if it was never started from this screen.
        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        int taskId = task.getId();
        // Task ids map to handlers: 1001 anchor status, 1007 live detect, 1004 start live, 1010
        // reconnect. Other ids are ignored.
        if (taskId == 1001) {
            handleAnchorResult(response);
        } else if (taskId == 1007) {
            handleLiveDetectResult(response);
        } else if (taskId == 1004) {
            handleStartLiveResult(response);
        } else if (taskId == 1010) {
            handleReconnectResult(response);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult response) {
        super.onFailure(task, response);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult response) {
        super.onFinish(task, response);
        // The loading dialog is closed after every finished request, whether it succeeded or
        // failed.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void startLocation() {
        LocationHelper.getInstance().startLocation(new ShopKeeperLocationListener(this));
    }

    /**
     * The response is checked in layers: no response, no result object, or no data item each show
     * a generic error, and a failed result shows its own message. The item's states are then
     * tested in order and the first match wins. If no state matches, nothing happens and the
     * prompt stays open.
     */
    private void handleAnchorResult(OKResponseResult response) {
        if (response == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        AnchorsLiveResult result = (AnchorsLiveResult) response.resultObj;
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!result.isSuccess()) {
            showShortToast(result.getMsg());
            return;
        }
        AnchorLivesItem item = result.getData();
        if (item == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (item.isNotAnchor()) {
            startActivity(new Intent(this, AuthCommitActivity.class));
            finish();
        } else if (item.isNormal()) {
            requestDetectLive();
        } else if (item.isInBlacklist()) {
            // A blacklisted user is logged out and the screen is closed.
            UserSession.getInstance().logout();
            finish();
        } else if (item.isDisableAnchor()) {
            startActivity(new Intent(this, BeReportedTipActivity.class));
            finish();
        } else if (item.isNotShopkeeper()) {
            // In both shopkeeper cases the screen stays open and only the prompt text is switched.
            upgradeType = true;
            showUpgradeTexts();
        } else if (item.isShopkeeperExpired()) {
            upgradeType = false;
            showUpgradeTexts();
        } else if (item.isCheckFailed()) {
            String msg = item.getMsg();
            // A null or empty message is passed on as "".
            startActivity(AuthFailedActivity.createIntent(this, TextUtils.isEmpty(msg) ? "" : msg));
            finish();
        } else if (item.isToCheck()) {
            String msg = item.getMsg();
            startActivity(AuthCheckingActivity.createIntent(this, TextUtils.isEmpty(msg) ? "" : msg));
            finish();
        }
    }

    /**
     * Asks whether the anchor can go live; the answer returns through onSuccess to
     * handleLiveDetectResult.
     */
    private void requestDetectLive() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.detectLive(UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * This uses the same layered checks as handleAnchorResult, then routes to set-live, to the
     * appointment info, or to a reconnect request.
     */
    private void handleLiveDetectResult(OKResponseResult response) {
        if (response == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        LiveDetectResult result = (LiveDetectResult) response.resultObj;
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!result.isSuccess()) {
            showShortToast(result.getMsg());
            return;
        }
        LiveDetectItem data = result.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // liveId is stored before branching so that the appointment screen and the reconnect
        // request both receive it.
        liveId = data.getId();
        if (data.isNormalToSetLive()) {
            startActivity(new Intent(this, SetLiveActivity.class));
            finish();
        } else if (data.isHasApply()) {
            startActivity(LiveAppointMentInfoActivity.createIntent(this, UserSession.getInstance().getUserId(), liveId));
            finish();
        } else if (data.isNeedConnect()) {
            // When none of the three states match, the screen simply stays open.
            requestConnectLive();
        }
    }

    private void requestConnectLive() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The reconnect call sends the liveId saved from the detect result.
        presenter.anewConnection(UserSession.getInstance().getUserId(), liveId, httpCallback);
    }

    /**
     * Early returns on bad responses leave the screen open; once data is present, the screen
     * finishes even if the rtmp url is empty.
     */
    private void handleStartLiveResult(OKResponseResult response) {
        if (response == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult result = (StartLiveResult) response.resultObj;
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!result.isSuccess()) {
            showShortToast(result.getMsg());
            return;
        }
        StartLiveData data = result.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        String url = data.getRtmp();
        if (!TextUtils.isEmpty(url)) {
            AnchorRoomInfo roomInfo = new AnchorRoomInfo();
            roomInfo.setId(data.getId());
            roomInfo.setCover(data.getCover());
            roomInfo.setTitle(data.getTitle());
            roomInfo.setShareUrl(data.getUrlShare());
            roomInfo.setVideoUrl(data.getRtmp());
            // city can be null here if no location fix has arrived yet.
            roomInfo.setAddress(city);
            // The push receives liveId from the detect step, while the room info carries the id
            // from this response.
            LivePlayerHelper.getInstance().startPush(ShopKeeperTipActivity.this, liveId, data.getRtmp(), roomInfo);
        }
        finish();
    }

    /**
     * Same as handleStartLiveResult, except this screen stays open afterwards.
     */
    private void handleReconnectResult(OKResponseResult response) {
        if (response == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        StartLiveResult result = (StartLiveResult) response.resultObj;
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!result.isSuccess()) {
            showShortToast(result.getMsg());
            return;
        }
        StartLiveData data = result.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        String url = data.getRtmp();
        if (!TextUtils.isEmpty(url)) {
            AnchorRoomInfo roomInfo = new AnchorRoomInfo();
            roomInfo.setId(data.getId());
            roomInfo.setCover(data.getCover());
            roomInfo.setTitle(data.getTitle());
            roomInfo.setShareUrl(data.getUrlShare());
            roomInfo.setAddress(city);
            roomInfo.setVideoUrl(data.getRtmp());
            // Unlike handleStartLiveResult, no finish() follows, so this prompt remains underneath
            // the push.
            LivePlayerHelper.getInstance().startPush(ShopKeeperTipActivity.this, liveId, data.getRtmp(), roomInfo);
        }
    }

    /**
     * Requests the anchor's live status; handleAnchorResult then decides the next step.
     */
    private void requestAnchorStatus() {
        if (presenter == null) {
            presenter = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.fetchAnchorLiveStatus(UserSession.getInstance().getUserId(), httpCallback);
    }

}
