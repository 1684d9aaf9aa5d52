/*
 * Shows the summary screen after a push session ends. It needs a room_id from saved state or the
 * intent and finishes at once without one. onCreate sends two requests through one lazily built
 * LiveCommonRequest: a share-info load and an end-time report. Both answer through the same HTTP
 * callbacks, which dispatch on task id: 1116 goes to onShareInfoResult and moves the status layout
 * between loading, error, empty, no-network and content, while 1117 only logs whether the end time
 * was set. The share buttons use the stored share info and do nothing until it has loaded.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.LiveEndShareInfo;
import com.zalravex.app.model.livevideo.LiveEndShareResult;

/**
 * 推流结束界面
 */
public class PushVideoEndActivity extends BaseActivity {

    /**
     * Required. It is saved in onSaveInstanceState and checked for being non-empty before either
     * request is sent.
     */
    private String roomId;

    //界面相关
    private View contentView;
    private CircleImageView anchorAvatar;
    private ImageView anchorVipView;
    private ImageView coverView;
    private TextView anchorNameView;
    private TextView onlineCountView;
    private TextView likeCountView;
    private ImageView shareWechatFriendView;
    private ImageView shareWechatCircleView;
    private ImageView shareQzoneView;
    private TextView goHomeView;

    private LayoutController statusLayout;

    /**
     * One request object serves the share-info and end-time calls, both tagged with instanceTag;
     * onDestroy cancels it.
     */
    private LiveCommonRequest shareRequest;
    /**
     * Null until a successful 1116 response carries data; shareTo checks it, so the share buttons
     * do nothing before then.
     */
    private LiveEndShareInfo shareInfo;

    /**
     * Returns null when context is null, so callers must check before starting it. A non-Activity
     * context adds NEW_TASK so the start works outside an activity.
     */
    public static Intent createIntent(Context context, String roomId) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, PushVideoEndActivity.class);
            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("room_id", roomId);
        }
        return intent;
    }

    @Override
    public boolean shouldHideStatusBar() {
        return true;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is checked as well, so a recreated activity keeps the room id stored in
        // onSaveInstanceState.
        this.roomId = CommonUtils.getString(savedInstanceState, getIntent(), "room_id");
        if (TextUtils.isEmpty(roomId)) {
            // Without a room id neither request can be made, so the activity closes before any
            // layout is set; the null check on shareRequest in onDestroy covers this path.
            finish();
            return;
        }

        // The share request goes out before statusLayout is assigned. If a response arrives before
        // then, the null checks simply skip the status update.
        loadShareInfo();

        statusLayout = new LayoutControllerBuilder(this).build();
        // Retrying from the error or empty state is handled by PushVideoEndEmptyCallback, which is
        // given this activity.
        statusLayout.setOnRetryListener(new PushVideoEndEmptyCallback(this));
        View rootView = statusLayout.createContentView(R.layout.activity_push_video_end);
        setContentView(rootView);
        setStatusBarPlaceholder(rootView);
        setContentView(rootView);

        initViews();

        // true puts the layout into loading until the 1116 response changes it. The end-time
        // result itself never updates the layout.
        reportEndTime(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareRequest != null) {
            shareRequest.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(roomId)) {
            outState.putString("room_id", roomId);
        }
    }

    /**
     * Reuses the existing request object on repeat calls; the answer arrives as task 1116 in
     * onSuccess, onFailure or onNetUnavailable.
     */
    void loadShareInfo() {
        if (shareRequest == null) {
            shareRequest = new LiveCommonRequest(this, instanceTag);
        }
        shareRequest.getLiveEndShareInfo(UserSession.getInstance().getUserId(), roomId, httpCallback);
    }

    /**
     * Maps the response to a screen state. A null response, or a null or unsuccessful
     * LiveEndShareResult, shows error. A successful result with null data shows empty. Otherwise
     * the data is stored, bound, and content is shown.
     */
    private void onShareInfoResult(OKResponseResult responseResult) {
        if (responseResult == null) {
            if (statusLayout != null) {
                statusLayout.showError();
            }
            return;
        }

        LiveEndShareResult result = (LiveEndShareResult) responseResult.resultObj;
        // The do-while(false) lets each failed check break out to the shared showError at the end,
        // while the empty and success paths return from inside the block.
        do {
            if (result == null) {
                break;
            }
            if (!result.isSuccess()) {
                break;
            }

            LiveEndShareInfo data = result.getData();
            if (data == null) {
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                return;
            }

            shareInfo = data;
            bindShareInfo(data);

            if (statusLayout != null) {
                statusLayout.showContent();
            }
            return;
        } while (false);

        if (statusLayout != null) {
            statusLayout.showError();
        }
    }

    /**
     * Returns early for null info or a destroyed activity. Each view is null-checked, so a bind
     * that runs before initViews leaves the views untouched.
     */
    private void bindShareInfo(LiveEndShareInfo info) {
        if (info == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        if (anchorNameView != null) {
            anchorNameView.setText(info.getUserName());
        }
        if (anchorAvatar != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(
                    info.getAvatar(),
                    anchorAvatar,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }
        if (onlineCountView != null) {
            onlineCountView.setText(info.getOnlineNum());
        }
        if (likeCountView != null) {
            likeCountView.setText(info.getLike());
        }
        if (coverView != null) {
            // The cover passes 0 as its display-option resource, while the avatar falls back to
            // the default user icon.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(
                    info.getCover(),
                    coverView,
                    ImageLoaderHelper.createDisplayOptions(0));
        }
    }

    /**
     * Does nothing for an empty room id. With reqLoading true it first switches the layout to
     * loading; the answer comes back as task 1117.
     */
    private void reportEndTime(boolean reqLoading) {
        if (!TextUtils.isEmpty(roomId)) {
            if (reqLoading) {
                if (statusLayout != null) {
                    statusLayout.showLoading();
                }
            }
            // Created lazily here and in loadShareInfo, since either may run first.
            if (shareRequest == null) {
                shareRequest = new LiveCommonRequest(this, instanceTag);
            }
            shareRequest.requestEndTime(UserSession.getInstance().getUserId(), roomId, httpCallback);
        }
    }

    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 1116:
                if (statusLayout != null) {
                    statusLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
        // Dismisses the shared loading dialog after every finished task, whatever its id or
        // outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask httpTask) {
        super.onNetUnavailable(showNoNetTip, httpTask);
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 1116:
                if (statusLayout != null) {
                    // Only 1116 shows the no-network state, using the no_net_tip string; 1117 gets
                    // only the superclass handling.
                    statusLayout.showNoNetwork(getString(R.string.no_net_tip));
                }
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        super.onSuccess(httpTask, result);
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 1116:
                onShareInfoResult(result);
                break;
            case 1117:
                if (result == null) {
                    LogUtils.logError("test", "request error...:responseResult is null");
                    break;
                }
                // Same break-out pattern as onShareInfoResult: a null result, or a result where
                // either isSuccess or isActionSuccess is false, logs the problem and skips the
                // success log.
                CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                do {
                    if (dataResult == null) {
                        LogUtils.logError("test", "request error...: result is null");
                        break;
                    }
                    if (!dataResult.isSuccess() || !dataResult.isActionSuccess()) {
                        LogUtils.logError("test", "request error...msg: " + dataResult.getMsg());
                        break;
                    }
                    LogUtils.logError("test", "set live room end time :success !!!!!");
                } while (false);
                break;
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        coverView = (ImageView) findViewById(R.id.iv_cover);
        contentView = findViewById(R.id.v_content_contain);
        // If the container's background is a bitmap, it is replaced with the bitmap returned by
        // BitmapUtils.applyAlpha with 80. Other drawable types are left unchanged.
        Drawable d = contentView.getBackground();
        if (d instanceof BitmapDrawable) {
            Bitmap ivBitmap = ((BitmapDrawable) d).getBitmap();
            contentView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.applyAlpha(ivBitmap, 80)));
        }
        anchorAvatar = (CircleImageView) findViewById(R.id.iv_anchor_user_image);
        anchorVipView = (ImageView) findViewById(R.id.iv_anchor_vip);
        // The VIP badge is hidden here, and bindShareInfo never makes it visible.
        anchorVipView.setVisibility(View.GONE);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_user_name);
        goHomeView = (TextView) findViewById(R.id.tv_go_home);
        onlineCountView = (TextView) findViewById(R.id.tv_anchor_user_count);
        likeCountView = (TextView) findViewById(R.id.tv_anchor_like_count);
        shareWechatFriendView = (ImageView) findViewById(R.id.iv_share_wx_friend);
        shareWechatCircleView = (ImageView) findViewById(R.id.iv_share_wx_circle);
        shareQzoneView = (ImageView) findViewById(R.id.iv_share_qzone);
        // All four views use this activity as their listener, so onClick tells them apart by view
        // id.
        goHomeView.setOnClickListener(this);
        shareWechatFriendView.setOnClickListener(this);
        shareWechatCircleView.setOnClickListener(this);
        shareQzoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each share button passes a platform name constant from the share SDK to shareTo; go-home
        // only finishes this activity.
        switch (v.getId()) {
            case R.id.iv_share_wx_friend:
                shareTo(Wechat.NAME);
                break;
            case R.id.iv_share_wx_circle:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.iv_share_qzone:
                shareTo(QQ.NAME);
                break;
            case R.id.tv_go_home:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     *
     * @param platform 分享平台
     */
    public void shareTo(String platform) {
        // Does nothing before share info loads. The title string is formatted with the online
        // count and then the like count. The link and cover come from the same info, and the last
        // argument is null.
        if (shareInfo != null) {
            ShareUtil.share(this,
                    platform,
                    getString(R.string.push_video_end_share_title,
                            shareInfo.getOnlineNum(),
                            shareInfo.getLike()),
                    getString(R.string.push_video_end_share_content),
                    shareInfo.getUrlShare(),
                    shareInfo.getCover(), null);
        }
    }
}
