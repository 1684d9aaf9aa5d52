/*
 * Collects a real-name authentication (a name, a code and an uploaded document photo), submits it,
 * then follows the anchor-status replies until the user is sent to another screen or a live push
 * starts. A photo comes back through onActivityResult and goes to showPicture, which previews it,
 * saves a scaled copy and uploads it. A good upload reply (task 6101) sets picUrl, which
 * submitAuthentication requires. Every network reply reaches onSuccess and is dispatched by task
 * id: commit 1003 leads to status 1001, a normal status to detect 1007, and a needs-connect detect
 * to reconnect 1010, whose RTMP address starts the push.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.AnchorLivesItem;
import com.zalravex.app.model.livevideo.apply.AnchorsLiveResult;
import com.zalravex.app.model.livevideo.apply.LiveDetectItem;
import com.zalravex.app.model.livevideo.apply.LiveDetectResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

public class AuthCommitActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput;
    private EditText nameInput;
    private ImageView pictureView;
    private View addPictureLayout;
    private TextView commitButton;
    /**
     * Created lazily by the first request method that needs it and cancelled in onDestroy.
     */
    private ApplyLiveVideoApi applyApi;
    /**
     * Set only when an upload reply carries a non-empty first URL; while it is empty,
     * submitAuthentication refuses to submit.
     */
    private String picUrl;//上传图片地址
    /**
     * Created on the first photo upload and cancelled in onDestroy.
     */
    private UploadApi uploader;
    private PhotoManager pictureManager;
    /**
     * Rebuilt, together with the four text views below, each time showPictureDialog opens a new
     * dialog.
     */
    private Dialog pictureDialog;
    private TextView titleView;
    private TextView takePictureView;
    private TextView albumView;
    private TextView cancelView;
    String contactPhone;
    String remark;
    /**
     * Package-visible; whatever it holds when a push starts is copied into the room info.
     */
    String address;
    /**
     * Room id from the latest detect reply, which reconnect requests and startPush both pass on.
     */
    private String liveId;
    /**
     * Built when the field is initialised, holding this activity, and handed to the PhotoManager
     * on every activity result.
     */
    private PhotoSelectionListener pickerCallback = new AuthCommitPickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // Every result goes to the PhotoManager first, whatever its request code, so picks come
        // back through pickerCallback.
        if (pictureManager != null) {
            pictureManager.onActivityResult(pickerCallback, requestCode, resultCode, data);
        }
        // For request code 112 with RESULT_OK, the file from createPhotoFile(true) is used as the
        // captured photo: its path goes to the media scan and then to showPicture. A null file
        // ends with nothing shown.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            File file = PhotoManager.getInstance(this).createPhotoFile(true);
            if (file != null) {
                String path = file.getAbsolutePath();
                ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), path);
                showPicture(path);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The take-picture, album and cancel buttons all dismiss the picker dialog before acting.
        // Tapping either the add-picture area or an image that is already shown reopens the
        // picker, so the photo can be replaced.
        switch (v.getId()) {
            case R.id.tv_commit:
                submitAuthentication();
                break;
            case R.id.tv_cancel:
                CommonUtils.dismissSafely(pictureDialog);
                break;
            case R.id.tv_take_picture:
                CommonUtils.dismissSafely(pictureDialog);
                PhotoManager.getInstance(this).takePhoto(this);
                break;
            case R.id.tv_album:
                CommonUtils.dismissSafely(pictureDialog);
                PhotoManager.getInstance(this).pickImage(this);
                break;
            case R.id.v_add_pic_layout:
            case R.id.iv_img:
                showPictureDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_auth);
        pictureManager = PhotoManager.getInstance(this);
        initViews();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_auth_title));
        }
        commitButton = (TextView) findViewById(R.id.tv_commit);
        codeInput = (EditText) findViewById(R.id.et_code);
        nameInput = (EditText) findViewById(R.id.et_name);
        pictureView = (ImageView) findViewById(R.id.iv_img);
        addPictureLayout = findViewById(R.id.v_add_pic_layout);

        commitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        addPictureLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending API and upload calls are cancelled, and location stops because its listener was
        // built with this activity.
        if (applyApi != null) {
            applyApi.cancel();
        }

        if (uploader != null) {
            uploader.cancel();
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
        // Closes the shared loading dialog that each request method shows before it sends.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Ids not listed here get no handling beyond the base class.
        int id = task.getId();
        if (id == 1003) {
            handleCommitResult(result);
        } else if (id == 6101) {//证件图片上传
            // A reply counts only if it reports success and its list has a non-empty first URL;
            // otherwise a request-error toast appears and picUrl keeps its old value. For example,
            // the list ["u1","u2"] displays and stores "u1" and ignores the rest.
            if (result != null) {
                UploadResultData resultObj = (UploadResultData) result.resultObj;
                if (resultObj == null || !resultObj.isSuccess()) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    ArrayList<String> listUrl = resultObj.getData();
                    if (listUrl == null || listUrl.size() < 1 || TextUtils.isEmpty(listUrl.get(0))) {
                        showShortToast(getString(R.string.request_err));
                        return;
                    }
                    // The placeholder is hidden and the image view now shows the remote copy in
                    // place of the local preview.
                    addPictureLayout.setVisibility(View.GONE);
                    pictureView.setVisibility(View.VISIBLE);
                    if (pictureView != null) {
                        ImageLoaderHelper.getImageLoader(this).displayImage(
                                listUrl.get(0), pictureView,
                                ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                    }
                    picUrl = listUrl.get(0);//获取返回的图片地址
                }
            }
        } else if (id == 1001) {//查询主播状态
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
        // All handlers here check in the same order: null result, null payload, server failure
        // (toasting the server's message), then null data, and each failure ends with a toast.
        // Past those checks, a non-empty RTMP address builds the room info, starts pushing under
        // liveId and finishes this screen. An empty address ends with no feedback.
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
        // Same as the start-live handler, except that this activity is not finished after
        // startPush.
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
            roomInfo.setAddress(address);
            roomInfo.setVideoUrl(data.getRtmp());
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
        // Branches are tested in order and the first true one wins. If none is true, only liveId
        // changes. Room setup and an existing appointment each open another screen and finish this
        // one; needing a connection sends the reconnect request.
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
        // A not-anchor status returns quietly and leaves the user on this form.
        if (data.isNotAnchor()) {
            return;
        }
        // The first true check decides. Normal moves on to live detection, and a blacklisted user
        // is logged out. Each remaining case opens a tip, failure or checking screen and finishes
        // this one.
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
            String msg = data.getMsg();
            // A null or empty message is turned into "" before it goes into the intent.
            msg = TextUtils.isEmpty(msg) ? "" : msg;
            startActivity(AuthFailedActivity.createIntent(this, msg));
            finish();
        } else if (data.isToCheck()) {//认证中
            String msg = data.getMsg();
            msg = TextUtils.isEmpty(msg) ? "" : msg;
            startActivity(AuthCheckingActivity.createIntent(this, msg));
            finish();
        }
    }

    private void handleCommitResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        CommonDataResult resultObj = (CommonDataResult) result.resultObj;
        if (resultObj == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return;
        }
        // After the tip toast, location starts and then anchor status is queried, so the 1001
        // reply decides where the user goes next.
        showShortToast(getString(R.string.live_auth_commit_tip));
        startLocation();
        requestAnchorStatus();
    }

    /**
     * 图片选择弹框
     */
    private void showPictureDialog() {
        // A new dialog is built only if none is showing, so taps while it is open do nothing. It
        // is 90% of the screen width (1080 px gives 972), sits at the bottom and closes on an
        // outside touch.
        if (pictureDialog == null || !pictureDialog.isShowing()) {
            pictureDialog = new Dialog(this, R.style.MyDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            titleView = (TextView) dialogView.findViewById(R.id.tv_title);
            takePictureView = (TextView) dialogView.findViewById(R.id.tv_take_picture);
            albumView = (TextView) dialogView.findViewById(R.id.tv_album);
            cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
            titleView.setText(getString(R.string.live_auth_tip11));
            takePictureView.setOnClickListener(this);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            pictureDialog.setContentView(dialogView);
            pictureDialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = pictureDialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            // Any exception from show() is swallowed, and the dialog simply does not appear.
            try {
                pictureDialog.show();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    //图片展示并上传
    void showPicture(String picturePath) {
        // Nothing happens for an empty path or before the image view is bound.
        if (TextUtils.isEmpty(picturePath) || pictureView == null) {
            LogUtils.logError("ws", "picturePath \u7a7a");
            return;
        }
        ImageLoaderHelper.getImageLoader(this).displayImage("file:///" + picturePath, pictureView,
                ImageLoaderHelper.createDisplayOptions(0));
        // A scaled copy is saved under the current time in milliseconds, and the in-memory bitmap
        // is recycled. If loading or saving fails, savePath stays empty and nothing is uploaded,
        // yet the preview stays and picUrl is unchanged.
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(picturePath);
        String savePath = "";
        if (bitmap != null) {
            savePath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (!TextUtils.isEmpty(savePath)) {
            if (uploader == null) {
                uploader = new UploadApi(this, instanceTag);
            }
            // The upload is sent under the field name "id_card_img", and its reply arrives through
            // httpCallback.
            LoadingDialogManager.getInstance().showLoading(this);
            uploader.uploadFile(UserSession.getInstance().getUserId(), "id_card_img", new File(savePath),
                    httpCallback);
        }
    }

    /**
     * 提交实名认证
     */
    private void submitAuthentication() {
        // The checks stop at the first failure, each with its own toast. The name must be
        // non-empty with no digits, letters or special characters. The trimmed code must be 15 to
        // 20 characters long: 14 fails and 18 passes. An uploaded photo URL is also required.
        String name = nameInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || CommonUtils.containsDigitOrLetter(name) || CommonUtils.containsSpecialChars(name)) {
            showShortToast(getString(R.string.live_auth_name_empty));
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() < 15 || code.length() > 20) {
            showShortToast(getString(R.string.live_auth_code_empty));
            return;
        }
        if (TextUtils.isEmpty(picUrl)) {
            showShortToast(getString(R.string.live_auth_tip12));
            return;
        }
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        applyApi.submitAuthenticate(UserSession.getInstance().getUserId(), name, code, picUrl, httpCallback);
    }

    /**
     * 查询直播状态
     */
    private void requestAnchorStatus() {
        // Each request method creates the API on first use, shows the loading dialog and passes
        // httpCallback, so its reply reaches onSuccess.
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
        // Its reply is handled by handleLiveDetectResult, which stores liveId.
        applyApi.detectLive(UserSession.getInstance().getUserId(), httpCallback);
    }

    //主播确认状态
    private void requestConnectLive() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends the liveId that handleLiveDetectResult stored just before calling this.
        applyApi.anewConnection(UserSession.getInstance().getUserId(), liveId, httpCallback);
    }

    private void startLocation() {
        // The listener is built with this activity, and onDestroy stops location.
        LocationHelper.getInstance().startLocation(new AuthCommitLocationListener(this));
    }
}
