/*
 * Sets up a live broadcast from one screen: title, cover, category, location and a share target,
 * then starts at once, books a later time, or moves on to a goods step. On create it reads the
 * live id, picks which buttons to show from a stored flag, starts location and asks the server for
 * the last cover. A picked cover is uploaded through uploadCover, and replies from uploads and
 * server calls return through onSuccess, keyed by task id. After a start or booking reply,
 * handleStartLiveResult either enters the room at once or shares first. In the share case,
 * onResume opens the push room when the user comes back.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.livevideo.apply.dialog.TimePickerPopup;
import com.zalravex.app.business.livevideo.apply.dialog.picker.ImagePicker;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.LastCoverResult;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;
import com.zalravex.app.model.livevideo.apply.SetLiveInfo;
import com.zalravex.app.model.livevideo.apply.SetLiveInfoResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * One click listener serves every view on the screen and in the picture dialog; onClick dispatches
 * on the view id.
 */
public class SetLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; a successful goods
     * result closes this screen.
     */
    private static final int REQUEST_LIVE_CATEGORY = 100;
    private static final int REQUEST_GOODS = 1234;

    /**
     * Share target codes kept in shareType. The value -1 means no target, and then
     * handleStartLiveResult skips sharing and calls enterLiveRoom directly.
     */
    private static final int SHARE_WX = 2;
    private static final int SHARE_WXZONE = 3;
    private static final int SHARE_QZONE = 4;
    private static final int SHARE_QQ = 1;

    /**
     * The live id goes under key_live_id, the same key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static Intent getStartIntent(Context context, String liveId) {
        Intent intent = new Intent(context, SetLiveActivity.class);
        intent.putExtra("key_live_id", liveId);
        return intent;
    }

    View navView;
    private TextView startLiveView;
    private TextView applyView;
    TextView locationView;
    private TextView categoryView;
    private TextView nextView;
    private TextView protoView;
    private ImageView closeView;
    ImageView liveImageView;
    private TextView addCoverView;
    private ImageView qqShareView;
    private ImageView qzoneShareView;
    private ImageView wechatShareView;
    private ImageView wechatMomentsShareView;

    private ImageView coverImageView;
    private View coverLayout;

    private Dialog pickDialog;
    private TextView pickDialogTitleView;
    private TextView pickDialogLineView;
    private TextView takePictureText;
    private TextView albumText;
    private TextView pickCancelView;

    /**
     * Binds views, sets the default share selection, registers clicks and creates the image
     * picker.
     */
    private void setupViews() {
        if (getActionBarHelper() != null){
            getActionBarHelper().hideActionBar();
        }
        protoView = (TextView) findViewById(R.id.tv_proto);
        startLiveView = (TextView) findViewById(R.id.tv_start_live);
        applyView = (TextView) findViewById(R.id.tv_apply);
        locationView = (TextView) findViewById(R.id.tv_location);
        addCoverView = (TextView) findViewById(R.id.tv_add_cover);
        categoryView = (TextView) findViewById(R.id.tv_cat);
        nextView = (TextView) findViewById(R.id.tv_next);
        closeView = (ImageView) findViewById(R.id.iv_close);
        qqShareView = (ImageView) findViewById(R.id.iv_share_qq);
        qzoneShareView = (ImageView) findViewById(R.id.iv_share_qzone);
        wechatShareView = (ImageView) findViewById(R.id.iv_share_wx);
        wechatMomentsShareView = (ImageView) findViewById(R.id.iv_share_wc_monent);
        coverImageView = (ImageView) findViewById(R.id.iv_cover);
        titleEditText = (EditText) findViewById(R.id.et_title);
        coverLayout = findViewById(R.id.v_cover);
        navView = findViewById(R.id.v_nav);
        liveImageView = (ImageView) findViewById(R.id.iv_live);

        // Moments starts selected to match the initial shareType of SHARE_WXZONE; icon selection
        // and shareType must always change together.
        wechatMomentsShareView.setSelected(true);
        qqShareView.setSelected(false);
        qzoneShareView.setSelected(false);
        wechatShareView.setSelected(false);

        // Every click goes to onClick, which switches on the view id.
        protoView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        startLiveView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        wechatMomentsShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        addCoverView.setOnClickListener(this);

        // 是否需要下一步
        if (sharedPreferences.getBoolean("is_need_step", false)) {
            // With the flag set, the user can start now or book directly; otherwise only Next is
            // shown, and it leads to AddGoodsActivity. A missing flag counts as false.
            applyView.setVisibility(View.VISIBLE);
            startLiveView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.GONE);
        } else {
            applyView.setVisibility(View.GONE);
            startLiveView.setVisibility(View.GONE);
            nextView.setVisibility(View.VISIBLE);
        }

        // 初始化图片选择对象，并传入屏幕宽度
        imagePicker = new ImagePicker(this, new SetLiveCallback(SetLiveActivity.this));
        imagePicker.setImageWidth(CommonUtils.getScreenWidth(SetLiveActivity.this));
    }

    /**
     * When false, doStartLive sends "0" for both coordinates instead of the stored ones.
     */
    boolean locationEnabled = true;
    /**
     * Read by doStartLive, enterLiveRoom and onResume; they stay null until something assigns
     * them.
     */
    String address;
    String latitude;
    String longitude;
    /**
     * Starts on Moments and becomes -1 when the selected icon is tapped again.
     */
    private int shareType = SHARE_WXZONE;
    /**
     * Set from the server reply in handleStartLiveResult, then replaced by the wrapped share title
     * in shareToPlatform. After a share, the room opened in onResume therefore carries the wrapped
     * title.
     */
    private String title;

    /**
     * Empty until a category comes back from SelectLiveCatActivity; every submit path rejects an
     * empty value.
     */
    String categoryId = "";
    EditText titleEditText;
    /**
     * Each failed check creates a new dialog in its field, and onDestroy dismisses whichever one
     * the field holds.
     */
    StartTipDialog titleRequiredDialog;
    StartTipDialog categoryRequiredDialog;
    StartTipDialog coverRequiredDialog;
    private UploadApi coverUploader;
    private ApplyLiveVideoApi liveApplyRequest;
    // true表示预约，false表示开始直播
    boolean appointment = false;
    // 如果是开始直播，设置时间是当前时间
    long startTime;
    /**
     * shareUrl and shareContent come from handleStartLiveResult. coverUrl comes from the
     * last-cover reply or a finished upload, and every submit path requires it.
     */
    private String shareContent;
    private String shareUrl;
    private String coverUrl;
    private SharedPreferences sharedPreferences;
    /**
     * The start reply replaces both rtmpUrl and liveId; onResume needs both non-empty before it
     * opens the room.
     */
    private String rtmpUrl;
    private String liveId;
    private TimePickerPopup timePopup;

    private ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_live);
        // Reads key_live_id through CommonUtils from the saved bundle and the launch intent.
        this.liveId = CommonUtils.getString(savedInstanceState, this.getIntent(), "key_live_id");
        // Must run before setupViews, which reads from this preference.
        sharedPreferences = getSharedPreferences("is_need_step", Context.MODE_PRIVATE);
        setupViews();
        // Location and the last-cover request start together; onFinish dismisses the loading
        // dialog shown by requestLastCover.
        startLocation();
        requestLastCover();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests of both network helpers, stops location and dismisses the
        // dialogs this screen may have left open.
        super.onDestroy();
        if (liveApplyRequest != null) {
            liveApplyRequest.cancel();
        }
        if (coverUploader != null) {
            coverUploader.cancel();
        }
        LocationHelper.getInstance().stopLocation();
        CommonUtils.dismissSafely(titleRequiredDialog);
        CommonUtils.dismissSafely(pickDialog);
        CommonUtils.dismissSafely(coverRequiredDialog);
        CommonUtils.dismissSafely(categoryRequiredDialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty id is saved; an empty id is not carried over.
        if (!TextUtils.isEmpty(this.liveId)) {
            outState.putString("key_live_id", this.liveId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Replies are told apart by task id, and each branch checks the result, then the payload,
        // then success before it uses any data.
        switch (task.getId()) {
            // 上传封面
            case 6101:
                // A null result is ignored silently in this case, while the other cases show an
                // error toast.
                if (result != null) {
                    UploadResultData baseResultData = (UploadResultData) result.resultObj;
                    if (baseResultData != null && baseResultData.isSuccess()) {
                        ArrayList<String> photos = baseResultData.getData();
                        // Only the first returned URL is used; an empty list or a blank first
                        // entry counts as a failure.
                        if (photos != null && photos.size() >= 1 && !TextUtils.isEmpty(photos.get(0))) {
                            if (coverImageView != null) {
                                ImageLoaderHelper.getImageLoader(this).displayImage(
                                        photos.get(0), this.coverImageView, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(5.0F)));
                            }
                            this.addCoverView.setVisibility(View.GONE);
                            this.coverLayout.setVisibility(View.VISIBLE);
                            // coverUrl changes here only on success; after a failure it keeps its
                            // earlier value, even though the preview already shows the local file.
                            this.coverUrl = photos.get(0);
                        } else {
                            this.showShortToast(this.getString(R.string.request_err));
                        }
                    } else {
                        this.showShortToast(this.getString(R.string.request_err));
                    }
                }
                break;

            // 开始直播或预约
            case 1005:
                this.handleStartLiveResult(result);
                break;

            // 上一次直播封面
            case 1002: {
                // Early returns leave onSuccess at once, which has the same effect as break
                // because nothing follows the switch.
                if (result == null) {
                    this.showShortToast(this.getString(R.string.request_err));
                    return;
                }
                LastCoverResult baseResultData = (LastCoverResult) result.resultObj;
                if (baseResultData == null) {
                    this.showShortToast(this.getString(R.string.request_err));
                    return;
                }
                if (!baseResultData.isSuccess()) {
                    this.showShortToast(baseResultData.getMsg());
                    return;
                }
                this.coverUrl = baseResultData.getData();
                // An empty cover from the server hides the cover frame and shows the add button
                // instead.
                if (!TextUtils.isEmpty(this.coverUrl)) {
                    // SetLiveBlurTask builds the blurred background on a separate thread.
                    this.showBlurredBackground(this.coverUrl);
                    this.coverLayout.setVisibility(View.VISIBLE);
                    this.addCoverView.setVisibility(View.GONE);
                    ImageLoaderHelper.getImageLoader(this).displayImage(this.coverUrl, this.coverImageView,
                            ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_img_default, CommonUtils.dpToPx(5.0F)));
                } else {
                    this.coverLayout.setVisibility(View.GONE);
                    this.addCoverView.setVisibility(View.VISIBLE);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Stores the stream URL, id, share URL and title from a successful start or booking reply,
     * then goes on to the room or to sharing. shareContent is set to the same booking share text
     * in both modes.
     */
    private void handleStartLiveResult(OKResponseResult result) {
        if (result == null) {
            this.showShortToast(this.getString(R.string.request_err));
            return;
        }
        SetLiveInfoResult setLiveInfoResult = (SetLiveInfoResult) result.resultObj;
        if (setLiveInfoResult == null) {
            this.showShortToast(this.getString(R.string.request_err));
            return;
        }
        if (!setLiveInfoResult.isSuccess()) {
            this.showShortToast(setLiveInfoResult.getMsg());
            return;
        }
        SetLiveInfo info = setLiveInfoResult.getData();
        if (info == null) {
            this.showShortToast(this.getString(R.string.request_err));
            return;
        }
        this.rtmpUrl = info.getRtmp();
        this.liveId = info.getId();
        this.shareUrl = info.getUrlShare();
        shareContent = this.getString(R.string.live_appointment_share_tip1);
        title = info.getTitle();
        // With no share target, enterLiveRoom runs at once. Otherwise shareToPlatform sets
        // awaitingShareResult, and onResume completes a start-now when the user returns.
        if (shareType == -1) {
            this.enterLiveRoom();
        } else {
            this.shareToPlatform();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the shared loading dialog once a request ends, pairing with showLoading in
        // uploadCover, doStartLive and requestLastCover.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        this.showShortToast(this.getString(R.string.no_net_tip));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode="+requestCode+" ,resultCode="+resultCode+" ,data="+data);
        // Every result goes to the picker first; the category and goods codes are checked after
        // that.
        if (imagePicker != null) {
            imagePicker.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_LIVE_CATEGORY && resultCode == RESULT_OK) {
            // Precondition: a RESULT_OK category reply carries extras with a LiveCategoryItem
            // under live_type.
            Bundle bundle = data.getExtras();
            LiveCategoryItem liveCategoryItem = (LiveCategoryItem) bundle.getSerializable("live_type");
            if (liveCategoryItem != null) {
                this.categoryView.setText(this.getString(R.string.set_live_cat, liveCategoryItem.getCateName()));
                this.categoryId = liveCategoryItem.getId();
            }
        } else if (requestCode == REQUEST_GOODS && resultCode == RESULT_OK){
            // A successful goods step closes this screen as well.
            this.finish();
        }
    }

    /**
     * Set when a share is launched and cleared in enterLiveRoom, so onResume can tell a return
     * from sharing apart from an ordinary resume.
     */
    private boolean awaitingShareResult = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The push room opens here only in a start-now flow with a share target, after a share was
        // launched and the start reply filled liveId and rtmpUrl. When appointment is true this
        // branch is skipped.
        if (!appointment && shareType != -1 && awaitingShareResult
                && !TextUtils.isEmpty(liveId)
                && !TextUtils.isEmpty(rtmpUrl)) {
            // 开始直播，分享后，直接进入放播
            AnchorRoomInfo info = new AnchorRoomInfo();
            info.setVideoUrl(rtmpUrl);
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setAddress(address);
            info.setId(liveId);
            info.setTitle(title);
            info.setCover(coverUrl);
            info.setShareUrl(shareUrl);
            info.setUserId(UserSession.getInstance().getUserId());
            LivePlayerHelper.getInstance().startPush(SetLiveActivity.this, liveId, rtmpUrl, info);
            // Finishing here keeps a later resume from running this branch again.
            SetLiveActivity.this.finish();
        }
    }

    /**
     * Shows the picked file at once, decodes it and saves a new file named by the current time,
     * then uploads that file. The reply arrives in onSuccess under the cover upload case.
     */
    void uploadCover(final String imagePath) {
        if (TextUtils.isEmpty(imagePath) || this.coverImageView == null) {
            LogUtils.logError("test", "picturePath 为null");
            return;
        }
        // The preview uses the local path before the upload has finished.
        ImageLoaderHelper.getImageLoader(this).displayImage("file:///" + imagePath, this.coverImageView,
                ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_img_default, CommonUtils.dpToPx(5.0F)));
        String saveImagePath = "";
        Bitmap bitmap = BitmapUtils.loadLargeBitmap(imagePath);
        if (bitmap != null) {
            saveImagePath = ImageFileUtils.saveBitmap(this, bitmap, "" + System.currentTimeMillis());
            // The bitmap is recycled right after saving, because only the saved file is uploaded.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // If decoding or saving yields no path, nothing is uploaded and no loading dialog appears.
        if (!TextUtils.isEmpty(saveImagePath)) {
            // The uploader is created lazily and reused; onDestroy cancels it.
            if (coverUploader == null) {
                coverUploader = new UploadApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            coverUploader.uploadFile(UserSession.getInstance().getUserId(), "live_cover", new File(saveImagePath), httpCallback);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 开始直播
            case R.id.tv_start_live:
                // Clearing appointment first makes this click send apply "0" and stamp the current
                // time in doStartLive.
                appointment = false;
                this.doStartLive();
                break;

            // 预约直播
            case R.id.tv_apply:
                // Booking runs the same three checks as doStartLive, in the order title, cover,
                // category; the first one that fails decides which dialog appears.
                String title = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    this.showTitleRequiredDialog();
                    break;
                }
                if (TextUtils.isEmpty(coverUrl)) {
                    this.showCoverRequiredDialog();
                    break;
                }
                if (TextUtils.isEmpty(categoryId)) {
                    this.showCategoryRequiredDialog();
                    break;
                }
                // No request is sent here; the flow continues from the LiveDateListener that
                // showTimePicker attaches.
                showTimePicker();
                break;

            case R.id.iv_close:
                this.finish();
                break;

            case R.id.tv_next:
                String titleNext = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(titleNext)) {
                    this.showTitleRequiredDialog();
                    break;
                }
                if (TextUtils.isEmpty(coverUrl)) {
                    this.showCoverRequiredDialog();
                    break;
                }
                if (TextUtils.isEmpty(categoryId)) {
                    this.showCategoryRequiredDialog();
                    break;
                }
                // Passes the checked title, category, cover, share choice, live id and location
                // flag to AddGoodsActivity; its RESULT_OK reply closes this screen.
                startActivityForResult(AddGoodsActivity.createIntent(this, titleNext, categoryId,
                        coverUrl, shareType, liveId, locationEnabled), REQUEST_GOODS);
                break;

            case R.id.iv_share_qq:
                // Tapping the selected icon clears every selection and sets shareType to -1;
                // tapping another icon selects only that one. The other three share cases follow
                // the same rule.
                if (shareType == SHARE_QQ) {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = -1;
                } else {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(true);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = SHARE_QQ;
                }
                break;

            case R.id.iv_share_wc_monent:
                if (shareType == SHARE_WXZONE) {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = -1;
                } else {
                    wechatMomentsShareView.setSelected(true);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = SHARE_WXZONE;
                }
                break;

            case R.id.iv_share_wx:
                if (shareType == SHARE_WX) {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = -1;
                } else {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(true);
                    shareType = SHARE_WX;
                }
                break;

            case R.id.iv_share_qzone:
                if (shareType == SHARE_QZONE) {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(false);
                    wechatShareView.setSelected(false);
                    shareType = -1;
                } else {
                    wechatMomentsShareView.setSelected(false);
                    qqShareView.setSelected(false);
                    qzoneShareView.setSelected(true);
                    wechatShareView.setSelected(false);
                    shareType = SHARE_QZONE;
                }
                break;

            // 地理位置
            case R.id.tv_location:
                // Each toggle restarts location through startLocation. Disabling only changes
                // what doStartLive sends, not the stored address.
                if (locationEnabled) {
                    locationEnabled = false;
                    startLocation();
                    locationView.setText(this.getString(R.string.set_live_location_closed));
                    locationView.setTextColor(getResources().getColor(R.color.text_color_half_white));
                    locationView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_location_n), null, null, null);
                } else {
                    locationEnabled = true;
                    startLocation();
                    // Re-enabling shows the stored address, which is still null if nothing has
                    // assigned it.
                    locationView.setText(address);
                    locationView.setTextColor(getResources().getColor(R.color.live_video_join));
                    locationView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_location_h), null, null, null);
                }
                break;

            // 选择封面
            case R.id.tv_add_cover:
            // The add button and the current cover both open the same picker dialog.
            case R.id.v_cover:
                this.showPickDialog();
                break;

            // 选择分类
            case R.id.tv_cat:
                // Passes the current category id; the chosen item returns under
                // REQUEST_LIVE_CATEGORY.
                Intent intent = SelectLiveCatActivity.getStartIntent(this, categoryId);
                startActivityForResult(intent, REQUEST_LIVE_CATEGORY);
                break;

            // 直播协议
            case R.id.tv_proto:
                this.startActivity(WebViewerActivity.createIntent(this,
                        this.getString(R.string.live_home_agreenment_title), AppUrls.LIVE_MANAGE_RULES_URL));
                break;

            // The picture dialog's buttons share this listener, so their ids are handled here too.
            case R.id.tv_cancel:
                CommonUtils.dismissSafely(pickDialog);
                break;

            // 选取图片
            case R.id.tv_take_picture:
                CommonUtils.dismissSafely(pickDialog);
                // The dialog is dismissed before the camera or album opens; the picked image comes
                // back through onActivityResult to the picker.
                imagePicker.openCamera();
                break;
            case R.id.tv_album:
                CommonUtils.dismissSafely(pickDialog);
                imagePicker.openAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * A null URL shows an error toast, an empty one does nothing, and any other value starts a new
     * thread running SetLiveBlurTask.
     */
    private void showBlurredBackground(final String imageUrl) {
        if (imageUrl == null) {
            this.showShortToast(this.getString(R.string.request_err));
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            new Thread(new SetLiveBlurTask(this, imageUrl)).start();
        }
    }

    /**
     * Builds a new popup on each call and shows it at window position 0,0, using navView for its
     * window.
     */
    private void showTimePicker() {
        timePopup = new TimePickerPopup(this);
        timePopup.setOnTimeSelectedListener(new LiveDateListener(this));
        timePopup.showAtLocation(navView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void startLocation() {
        // Each call starts location with a new listener bound to this screen; onDestroy stops it.
        LocationHelper.getInstance().startLocation(new SetLiveLocationListener(SetLiveActivity.this));
    }

    /**
     * Builds and sends the start or booking request. apply is "1" for a booking and "0" for
     * start-now. Only start-now stamps startTime with the current time, so a booking sends
     * whatever value startTime already holds.
     */
    final void doStartLive() {
        if (liveApplyRequest == null) {
            liveApplyRequest = new ApplyLiveVideoApi(this, instanceTag);
        }
        String apply;
        if (appointment) {
            apply = "1";
        } else {
            apply = "0";
            startTime = new Date().getTime();
        }
        String title = titleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            this.showTitleRequiredDialog();
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            this.showCoverRequiredDialog();
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            this.showCategoryRequiredDialog();
            return;
        }
        // The stored coordinates themselves become "0" and stay so until something assigns them
        // again, while address is still sent unchanged.
        if (!locationEnabled) {
            longitude = "0";
            latitude = "0";
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // startTime is sent as a decimal string of milliseconds. The reply is handled by
        // handleStartLiveResult.
        liveApplyRequest.startLive(UserSession.getInstance().getUserId(), liveId, longitude, latitude,
                address, "" + startTime, apply, categoryId, title, coverUrl, httpCallback);
    }

    /**
     * 获取上一次直播封面等数据，作为初始数据
     */
    private void requestLastCover() {
        if (liveApplyRequest == null) {
            liveApplyRequest = new ApplyLiveVideoApi(this, instanceTag);
        }
        // Shares liveApplyRequest with doStartLive; onFinish closes its loading dialog.
        LoadingDialogManager.getInstance().showLoading(this);
        liveApplyRequest.fetchLastLiveCover(UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * Each call builds a new dialog and keeps it in its field so onDestroy can dismiss it; the
     * cover and category dialogs work the same way.
     */
    private void showTitleRequiredDialog() {
        titleRequiredDialog = new StartTipDialog(this, 0);
        titleRequiredDialog.setTitleText(this.getString(R.string.set_live_dialog_add_message));
        titleRequiredDialog.setCancelText(this.getString(R.string.set_live_cancel));
        titleRequiredDialog.setOkText(this.getString(R.string.set_live_dialog_ok));
        titleRequiredDialog.setOnCancelClickListener(new InputHideClickListener(SetLiveActivity.this));
        titleRequiredDialog.setOnOkClickListener(new FocusRequestClickListener(SetLiveActivity.this));
        titleRequiredDialog.show();
    }

    private void showCoverRequiredDialog() {
        coverRequiredDialog = new StartTipDialog(this, 0);
        coverRequiredDialog.setTitleText(this.getString(R.string.set_live_add_tip2));
        coverRequiredDialog.setCancelText(this.getString(R.string.set_live_cancel));
        coverRequiredDialog.setOkText(this.getString(R.string.set_live_add_tip3));
        coverRequiredDialog.setOnCancelClickListener(new TextHideClickListener(SetLiveActivity.this));
        coverRequiredDialog.setOnOkClickListener(new TextHideAndSubmitClickListener(SetLiveActivity.this));
        coverRequiredDialog.show();
    }

    private void showCategoryRequiredDialog() {
        categoryRequiredDialog = new StartTipDialog(this, 0);
        categoryRequiredDialog.setTitleText(this.getString(R.string.set_live_add_tip5));
        categoryRequiredDialog.setCancelText(this.getString(R.string.set_live_add_tip6));
        categoryRequiredDialog.setOkText(this.getString(R.string.set_live_add_tip7));
        categoryRequiredDialog.setOnCancelClickListener(new UnitHideClickListener(SetLiveActivity.this));
        categoryRequiredDialog.setOnOkClickListener(new SelectCategoryClickListener(SetLiveActivity.this));
        categoryRequiredDialog.show();
    }

    /**
     * Marks a share as pending, wraps title with the booking or start-now share string, and calls
     * ShareUtil with the platform name that matches shareType. Each platform gets its own listener
     * class bound to this screen.
     */
    private void shareToPlatform() {
        awaitingShareResult = true;
        LogUtils.logError("test imageurl", coverUrl);
        LogUtils.logError("test title", title);
        LogUtils.logError("test content", shareContent);
        LogUtils.logError("test shareUrl", shareUrl);

        // The wrapped title replaces the server title and is later used for the room too.
        if (appointment) {
            title = this.getString(R.string.live_appointment_share_tip2, title);
        } else {
            title = this.getString(R.string.live_appointment_share_tip22, title);
        }

        // No branch matches -1, and handleStartLiveResult only calls this method when shareType is
        // not -1.
        if (shareType == SHARE_QQ) {
            ShareUtil.share(SetLiveActivity.this, QQ.NAME, title, shareContent, shareUrl, coverUrl, null, new SetLiveShareLogListener(SetLiveActivity.this));
        } else if (shareType == SHARE_QZONE) {
            ShareUtil.share(SetLiveActivity.this, QZone.NAME, title, shareContent, shareUrl, coverUrl, null, new SetLiveShareSilentListener(SetLiveActivity.this));
        } else if (shareType == SHARE_WXZONE) {
            ShareUtil.share(SetLiveActivity.this, WechatMoments.NAME, title, shareContent, shareUrl, coverUrl, null, new SetLiveShareLoggingListener(SetLiveActivity.this));
        } else if (shareType == SHARE_WX) {
            ShareUtil.share(SetLiveActivity.this, Wechat.NAME, title, shareContent, shareUrl, coverUrl, null, new SetLiveShareQuietListener(SetLiveActivity.this));
        }
    }

    /**
     * A start-now clears awaitingShareResult so onResume will not repeat the start, builds an
     * AnchorRoomInfo from the stored fields and starts the push. A booking opens its detail screen
     * instead. Either way this screen closes.
     */
    final void enterLiveRoom() {
        if (!appointment) {
            awaitingShareResult = false;
            AnchorRoomInfo info = new AnchorRoomInfo();
            info.setVideoUrl(rtmpUrl);
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setAddress(address);
            info.setId(liveId);
            info.setTitle(title);
            info.setCover(coverUrl);
            info.setShareUrl(shareUrl);
            info.setUserId(UserSession.getInstance().getUserId());
            LivePlayerHelper.getInstance().startPush(this, liveId, rtmpUrl, info);
            SetLiveActivity.this.finish();
        } else {
            // 预约，进入预约详情后退出
            this.startActivity(LiveAppointMentInfoActivity.createIntent(SetLiveActivity.this, UserSession.getInstance().getUserId(), liveId));
            SetLiveActivity.this.finish();
        }
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
     */
    final void showPickDialog() {
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new Dialog(this, R.style.MyDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);

            pickDialogTitleView = (TextView) dialogView.findViewById(R.id.tv_title);
            pickDialogLineView = (TextView) dialogView.findViewById(R.id.v_line2);
            takePictureText = (TextView) dialogView.findViewById(R.id.tv_take_picture);
            albumText = (TextView) dialogView.findViewById(R.id.tv_album);
            pickCancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);

            // Hiding the title and divider makes the camera row the top one, so it gets the
            // top-corner background.
            pickDialogTitleView.setVisibility(View.GONE);
            pickDialogLineView.setVisibility(View.GONE);
            takePictureText.setBackgroundResource(R.drawable.selector_dialog_item_top_corner);

            takePictureText.setOnClickListener(this);
            albumText.setOnClickListener(this);
            pickCancelView.setOnClickListener(this);

            pickDialog.setContentView(dialogView);
            pickDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = pickDialog.getWindow();
            WindowManager.LayoutParams lay = dialogWindow.getAttributes();
            // Width is 90% of the screen; on a 1080 px wide screen that is (int) 972.0 = 972 px.
            lay.width = (int) (CommonUtils.getScreenWidth(SetLiveActivity.this) * 0.9);
            dialogWindow.setAttributes(lay);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            // A failure to show is swallowed; the dialog stays in pickDialog, and because it is
            // not showing, the next call builds a new one.
            try {
                pickDialog.show();
            } catch (Exception ex) {
                return;
            }
        }
    }
}
