/*
 * Final step of setting up a live broadcast. Title, cover, category id, share type and live id
 * come from the launch extras or saved state, and a goods search fragment fills the content area.
 * The screen sends the start-live request, flagged as an appointment when appointment is set. The
 * response at task id 1005 stores the push URL, live id and share data, and shareLive then sends
 * the link out by clipboard dialog or a share SDK, unless shareType is -1. After that,
 * onShareComplete, or onResume while a share is pending, either starts pushing or opens the
 * appointment info screen, and closes this screen and SetLiveActivity.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.apply.dialog.TimePickerPopup;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.livevideo.lauch.LiveGoodsSearchFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.SetLiveInfo;
import com.zalravex.app.model.livevideo.apply.SetLiveInfoResult;

import java.util.Date;

/**
 * 添加宝贝
 */
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView startLiveButton;
    private TextView applyButton;
    TextView stepTipView;
    private SwitchButton stepSwitch;
    private View infoView;
    /**
     * Created on first use in requestStartLive and cancelled in onDestroy.
     */
    private ApplyLiveVideoApi startRequest;

    private String title;
    private String typeId = "";
    private String cover;
    private String liveId;
    /**
     * Share target: 1 and 3 show the clipboard dialog, 2 shares to WeChat, 4 shares to QZone, and
     * -1 skips sharing. onCreate replaces this default with the launch or saved value.
     */
    private int shareType = 3;
    /**
     * rtmpUrl, shareUrl, shareTitle and shareDesc are filled from the start-live response, and
     * shareLive wraps shareTitle once more.
     */
    private String rtmpUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;

    /**
     * Not assigned in this class. requestStartLive sends them as they stand, except that both
     * coordinates become "0" when location is off.
     */
    String address;
    String longitude;
    String latitude;
    private boolean openLocation;

    /**
     * Start time in epoch milliseconds, sent as a decimal string. requestStartLive sets it to now
     * for an immediate broadcast, and an appointment keeps the value it already holds.
     */
    long createTime;
    boolean appointment = false;
    /**
     * Set by shareLive. While it is set, a non-appointment broadcast starts pushing as soon as
     * this screen resumes.
     */
    private boolean awaitingShareResult = false;

    private TimePickerPopup timePopup;
    SharedPreferences stepPrefs;

    /**
     * These extras keys must match the ones onCreate reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String title, String typeId, String cover, int shareType, String liveId, boolean isOpenLocation) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("shareType", shareType);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isOpenLoc", isOpenLocation);
        return intent;
    }

    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        startLiveButton = (TextView) findViewById(R.id.tv_start_live);
        applyButton = (TextView) findViewById(R.id.tv_apply);
        stepTipView = (TextView) findViewById(R.id.tv_step_tip);
        stepSwitch = (SwitchButton) findViewById(R.id.sb_step);
        infoView = findViewById(R.id.v_info);

        if (stepSwitch != null) {
            stepSwitch.setOnCheckedChangeListener(new NeedStepCheckListener(this));
        }
        applyButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);

        stepTipView.setTextColor(getResources().getColor(R.color.col_ccc));
        // A recreated screen gets its search fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.v_add_goods_content) != null) {
            return;
        }
        // Any exception while building or adding the fragment is swallowed, so the screen stays
        // open without the search fragment.
        try {
            LiveGoodsSearchFragment fragment = new LiveGoodsSearchFragment();
            Bundle bundle = new Bundle();
            // The fragment receives a copy of every launch extra, not only the ones this screen
            // reads.
            bundle.putAll(getIntent().getExtras());
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.v_add_goods_content, fragment, CommonUtils.getFragmentTag(R.id.v_add_goods_content, 0))
                    .commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    private void showClipboardDialog(int type) {
        // Nothing is shown until the start-live response has supplied a share URL.
        if (TextUtils.isEmpty(shareUrl)) return;
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clipboard, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed window of 260 by 165 dp, centered on screen.
        lp.width = CommonUtils.dpToPx(this, 260.0F);
        lp.height = CommonUtils.dpToPx(this, 165.0F);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        RelativeLayout copyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_copy);
        copyLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView content = (TextView) contentView.findViewById(R.id.tv_content);
        Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button ok = (Button) contentView.findViewById(R.id.btn_ok);
        // The body text formats the title directly followed by the URL. The same string goes to
        // the confirm listener together with the share type and the dialog.
        String contentStr = getString(R.string.share_clip_title_tip, shareTitle + shareUrl);
        title.setText(getString(R.string.share_clip_title));
        content.setText(contentStr);

        cancel.setText(getString(R.string.share_clip_cancel));
        ok.setText(getString(R.string.share_clip_to_paste));
        try {
            cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
            ok.setOnClickListener(new ConfirmSaveClickListener(this, contentStr, type, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.showSafely(dialog);
    }

    /**
     * Each failure path ends with a toast: the server message when the response reports failure,
     * and the generic error text for a missing result, body or data.
     */
    private void handleStartLiveResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        SetLiveInfoResult setLiveInfoResult = (SetLiveInfoResult) result.resultObj;
        if (setLiveInfoResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!setLiveInfoResult.isSuccess()) {
            showShortToast(setLiveInfoResult.getMsg());
            return;
        }
        SetLiveInfo liveInfo = setLiveInfoResult.getData();
        if (liveInfo == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // These fields feed both the share and the later push, so they must be stored before
        // either branch below runs.
        rtmpUrl = liveInfo.getRtmp();
        liveId = liveInfo.getId();
        shareUrl = liveInfo.getUrlShare();
        shareDesc = getString(R.string.live_appointment_share_tip1);
        shareTitle = liveInfo.getTitle();
        // Share type -1 skips sharing and goes straight to onShareComplete.
        if (shareType == -1) {
            onShareComplete();
        } else {
            shareLive();
        }
    }

    /**
     * Reached only after shareToApp has checked that the package is installed.
     */
    private void launchApp(String pkgName){
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
        startActivity(intent);
    }

    /**
     * A new popup is made on each call and anchored at the top-left of infoView's window. The
     * selection goes to a GoodsDateListener bound to this screen.
     */
    private void showTimePicker() {
        timePopup = new TimePickerPopup(this);
        timePopup.setOnTimeSelectedListener(new GoodsDateListener(this));
        timePopup.showAtLocation(infoView, Gravity.NO_GRAVITY, 0, 0);
    }

    final void shareToApp(int type) {
        // type == 1 opens the first package and any other value opens the second. A missing package
        // shows a toast instead.
        if (type == 1) {
            if (CommonUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
                launchApp("com.tencent.mobileqq");
            } else {
                ToastUtils.showToast(this, getString(R.string.ssdk_qq_client_inavailable));
            }
        } else {
            if (CommonUtils.isPackageInstalled(this, "com.tencent.mm")) {
                launchApp("com.tencent.mm");
            } else {
                ToastUtils.showToast(this, getString(R.string.ssdk_wechat_client_inavailable));
            }
        }
    }

    /**
     * createTime is set before the checks. An empty title, cover or category id then returns
     * silently, with no toast and no request.
     */
    final void requestStartLive() {
        if (startRequest == null) {
            startRequest = new ApplyLiveVideoApi(this, instanceTag);
        }
        // The appointment flag travels as "1" for an appointment and "0" for an immediate start.
        String appoint = "0";
        if (appointment) {
            appoint = "1";
        } else {
            createTime = new Date().getTime();
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        // With location off, longitude "0" and latitude "0" are sent, whatever values were stored
        // earlier.
        if (!openLocation) {
            longitude = "0";
            latitude = "0";
        }
        // The loading dialog is dismissed in onFinish when the task ends.
        LoadingDialogManager.getInstance().showLoading(this);
        startRequest.startLive(UserSession.getInstance().getUserId(), liveId, longitude, latitude, address,
                "" + createTime, appoint, typeId, title, cover, httpCallback);
    }

    private void startLocation() {
        LocationHelper.getInstance().startLocation(new GoodsLocationListener(this));
    }

    /**
     * The pending-share flag is set before branching, so the next return to this screen counts as
     * the end of sharing even when no branch below matches.
     */
    final void shareLive() {
        awaitingShareResult = true;
        if (appointment) {
            // This wraps the title stored by handleStartLiveResult, which reassigns it on each
            // response.
            shareTitle = getString(R.string.live_appointment_share_tip2, shareTitle);
        } else {
            shareTitle = getString(R.string.live_appointment_share_tip22, shareTitle);
        }
        // Types 1 and 3 both use the clipboard dialog. Types 4 and 2 go through ShareUtil to QZone
        // and WeChat, each with its own listener.
        if (shareType == 1) {
            showClipboardDialog(shareType);
        } else if (shareType == 4) {
            ShareUtil.share(this, QZone.NAME, shareTitle, shareDesc,
                    shareUrl, cover, null, new GoodsShareListener(this));
        } else if (shareType == 3) {
            showClipboardDialog(shareType);
        } else if (shareType == 2) {
            ShareUtil.share(this, Wechat.NAME, shareTitle, shareDesc,
                    shareUrl, cover, null, new GoodsShareCallback(this));
        }
    }

    /**
     * Both branches close SetLiveActivity through the activity stack and then this screen. An
     * immediate broadcast builds the room info from the stored response and location fields and
     * starts pushing with the application context. An appointment opens the appointment info
     * screen for the current user and live id instead.
     */
    final void onShareComplete() {
        if (!appointment) {
            LogUtils.logError("test", "分享onComplete 去直播");
            awaitingShareResult = false;
            AnchorRoomInfo liveInfo = new AnchorRoomInfo();
            liveInfo.setVideoUrl(rtmpUrl);
            liveInfo.setLatitude(latitude);
            liveInfo.setLongitude(longitude);
            liveInfo.setAddress(address);
            liveInfo.setId(liveId);
            liveInfo.setTitle(title);
            liveInfo.setCover(cover);
            liveInfo.setShareUrl(shareUrl);
            liveInfo.setUserId(UserSession.getInstance().getUserId());
            LivePlayerHelper.getInstance().startPush(SocietyApplication.getAppContext(), liveId, rtmpUrl, liveInfo);
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(SetLiveActivity.class);
            finish();
        } else {
            LogUtils.logError("test", "分享onComplete 去预约的直播界面");
            startActivity(LiveAppointMentInfoActivity.createIntent(
                    this, UserSession.getInstance().getUserId(), liveId));
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(SetLiveActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_live:
                requestStartLive();
                break;
            case R.id.tv_apply:
                // The picker needs the same three fields that requestStartLive requires.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(typeId)) {
                    showTimePicker();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        stepPrefs = getSharedPreferences("is_need_step", MODE_PRIVATE);
        typeId = CommonUtils.getString(savedInstanceState, getIntent(), "typeId");
        title = CommonUtils.getString(savedInstanceState, getIntent(), "title");
        cover = CommonUtils.getString(savedInstanceState, getIntent(), "cover");
        shareType = CommonUtils.getInt(savedInstanceState, getIntent(), "shareType");
        liveId = CommonUtils.getString(savedInstanceState, getIntent(), "liveId");
        openLocation = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isOpenLoc", false);
        setupViews();
        if (openLocation) {
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startRequest != null) {
            startRequest.cancel();
        }
        LocationHelper.getInstance().destroyLocation();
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
    protected void onResume() {
        super.onResume();
        if (!appointment && shareType != -1 && awaitingShareResult
                && !TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(rtmpUrl)) {
            AnchorRoomInfo liveInfo = new AnchorRoomInfo();
            liveInfo.setVideoUrl(rtmpUrl);
            liveInfo.setLatitude(latitude);
            liveInfo.setLongitude(longitude);
            liveInfo.setAddress(address);
            liveInfo.setId(liveId);
            liveInfo.setTitle(title);
            liveInfo.setCover(cover);
            liveInfo.setShareUrl(shareUrl);
            liveInfo.setUserId(UserSession.getInstance().getUserId());
            LivePlayerHelper.getInstance().startPush(this, liveId, rtmpUrl, liveInfo);
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(SetLiveActivity.class);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!TextUtils.isEmpty(typeId)) {
            outState.putString("typeId", typeId);
        }
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(cover)) {
            outState.putString("cover", cover);
        }
        if (!TextUtils.isEmpty(liveId)) {
            outState.putString("liveId", liveId);
        }
        if (openLocation) {
            outState.putBoolean("isOpenLoc", openLocation);
        }
        outState.putInt("shareType", shareType);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only task id 1005 goes to handleStartLiveResult; other tasks get just the base handling.
        if (task.getId() == 1005) {
            handleStartLiveResult(result);
        }
    }
}
