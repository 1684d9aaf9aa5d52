/*
 * Builds the invite-friends page. On create it requests the user's QR image URL, share link and
 * invite code as task 902, and the WeChat, Moments and QR buttons do nothing until those arrive.
 * The QR button opens a bottom dialog with the QR image. That dialog's own buttons share the image
 * to WeChat or Moments, or save it to the gallery from the image loader's disk cache. The More
 * button opens a share sheet of seven platforms, and the link text opens InviteCodeActivity.
 */
package com.zalravex.app.business.invite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.api.InviteApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.invite.InviteShowInfo;
import com.zalravex.app.model.invite.InviteShowResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 邀请注册
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 更多按钮
     */
    private View moreButton;
    /**
     * 微信
     */
    private View weixinButton;
    /**
     * 朋友圈
     */
    private View momentsButton;
    /**
     * 二维码
     */
    private View qrCodeButton;
    /**
     * 邀请码入口
     */
    private TextView inviteLinkText;
    /**
     * 分享内容标题
     */
    private String shareTitle;
    /**
     * 分享内容详情
     */
    private String shareContent;
    /**
     * 邀请码
     */
    private String inviteCode;
    /**
     * 分享二维码地址
     */
    private String qrCodeUrl = "";
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 请求
     */
    private InviteApi invitePresenter;
    /**
     * 二维码对话框
     */
    private Dialog qrDialog;

    /**
     * The share title is the stored user name followed by the invite_title string. The action-bar
     * text gets its own listener rather than this activity's onClick.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.tv_invite_register));
            getActionBarHelper().setLeftVisible(true);
            TextView rightText = new TextView(this);
            rightText.setTextSize(15);
            rightText.setTextColor(getResources().getColor(R.color.text_color_green));
            rightText.setText(R.string.tv_invite_code);
            getActionBarHelper().setRightView(rightText);
            rightText.setOnClickListener(new InviteCodeClickListener(this));
        }
        moreButton = findViewById(R.id.v_more);
        weixinButton = findViewById(R.id.v_weixin);
        momentsButton = findViewById(R.id.v_pengyouquan);
        qrCodeButton = findViewById(R.id.v_erweima);
        inviteLinkText = (TextView) findViewById(R.id.tv_dianji);

        moreButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        inviteLinkText.setOnClickListener(this);


        // 分享内容
        shareTitle = LoginManager.getInstance().getUserName() + getString(R.string.invite_title);
        shareContent = getString(R.string.invite_content);
    }

    /**
     * 处理邀请分享信息
     *
     * @param result 网络请求结果
     */
    private void handleInviteShareResult(OKResponseResult result) {
        // The fields keep their old values when any level of the response is null. qrCodeUrl
        // starts as "" and shareUrl as null, and TextUtils.isEmpty treats both as empty.
        if (result != null) {
            InviteShowResult inviteShowResult = (InviteShowResult) result.resultObj;
            if (inviteShowResult != null) {
                InviteShowInfo inviteShowInfo = inviteShowResult.getData();
                if (inviteShowInfo != null) {
                    qrCodeUrl = inviteShowInfo.getQrCode();
                    shareUrl = inviteShowInfo.getShareUrl();
                    inviteCode = inviteShowInfo.getInvite();
                }
            }
        }
    }

    private void requestInviteShare() {
        userName = LoginManager.getInstance().getUserName();
        // 获取用户二维码和分享链接
        if (invitePresenter == null) {
            invitePresenter = new InviteApi(this, instanceTag);
        }
        // onSuccess passes task 902 to handleInviteShareResult.
        invitePresenter.requestInviteShare(LoginManager.getInstance().getUserId(), httpCallback);
    }

    private void showQrCodeDialog() {
        // Returns early when either URL is missing or a dialog is already showing, so repeated
        // taps do not stack dialogs.
        if (TextUtils.isEmpty(qrCodeUrl) || TextUtils.isEmpty(shareUrl) || (qrDialog != null && qrDialog.isShowing())) {
            return;
        }
        // 二维码对话框
        qrDialog = new Dialog(this, R.style.MyDialog);
        View dialogView = this.getLayoutInflater().inflate(
                R.layout.dialog_invite_erwerima, null);
        View xiaZai = dialogView.findViewById(R.id.ll_xiazai);
        View pengyouquan = dialogView
                .findViewById(R.id.ll_pengyouquan_image);
        View weixin = dialogView.findViewById(R.id.ll_weixin_image);
        ImageView qrCodeImag = (ImageView) dialogView
                .findViewById(R.id.iv_poster);
        View deleteHint = dialogView.findViewById(R.id.iv_delete);

        // The dialog's buttons use this activity's onClick, which is why iv_delete, ll_xiazai and
        // the two image-share ids appear there.
        deleteHint.setOnClickListener(this);
        xiaZai.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        weixin.setOnClickListener(this);

        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // 二维码
            ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext());
            imageLoader.displayImage(qrCodeUrl, qrCodeImag, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(
                    10.0f)));
        }
        qrDialog.setContentView(dialogView);
        qrDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = qrDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes the full screen width, is anchored at the bottom and uses the
        // dialog_anim_bottom window animation.
        lp.width = CommonUtils.getScreenWidth(this);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        CommonUtils.showSafely(qrDialog);
    }

    private void saveQrCodeToAlbum() {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // The image is read from the loader's disk cache, where findInCache gives null if the
            // QR image has not been downloaded yet. A null target file leads to the failure toast
            // below.
            File file = DiskCacheUtils.findInCache(qrCodeUrl, ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .getDiskCache());
            // The name joins the hash codes of the user id and the QR URL, so the same user and
            // URL always give the same file name.
            File targetFile = ImageFileUtils.copyFileToDcim(this, file, "society78_" + LoginManager.getInstance().getUserId().hashCode() + qrCodeUrl.hashCode() + ".jpg");
            if (targetFile != null) {
                // Scans the copied file so the media library can list it.
                ImageFileUtils.scanMediaFile(this, targetFile.getAbsolutePath());
            }
            showShortToast(targetFile != null ? getString(R.string.save_image_to_album_success_tip3) : getString(R.string.save_image_to_album_fail_tip3));
        }
    }

    private void showShareMenu() {
        // Unlike the single share buttons, this does not check shareUrl, so the sheet can open
        // before task 902 has returned.
        ShareBuilder shareBuilder = ShareUtil.createShareDialog(this, "test", shareTitle, shareContent, shareUrl, inviteCode, null, null);
        if (shareBuilder != null) {
            ArrayList<ShareItem> items = new ArrayList<ShareItem>();
            items.add(shareBuilder.createItem(SharePlatform.WEIXIN_FRIEND, null));
            items.add(shareBuilder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            items.add(shareBuilder.createItem(SharePlatform.QQ_FRIEND, null));
            items.add(shareBuilder.createItem(SharePlatform.QQ_ZONE, null));
            items.add(shareBuilder.createItem(SharePlatform.SINA_WEIBO, null));
            items.add(shareBuilder.createItem(SharePlatform.SHORT_MESSAGE, null));
            items.add(shareBuilder.createItem(SharePlatform.COPY_LINK, null));
            shareBuilder.setItems(items);
            shareBuilder.setCancelable(true);
            shareBuilder.setTip(getString(R.string.call_up_tip21));
            ShareUtil.showShareDialog(this, shareBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_weixin:
                // WeChat and Moments share the title, content, link and invite code, and nothing
                // happens until shareUrl is loaded.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareUtil.share(this, Wechat.NAME, shareTitle, shareContent, shareUrl, inviteCode, null);
                }
                break;
            case R.id.v_pengyouquan:
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareUtil.share(this, WechatMoments.NAME, shareTitle, shareContent, shareUrl, inviteCode, null);
                }
                break;
            case R.id.v_erweima:
                // 二维码显示对话框
                if (!TextUtils.isEmpty(qrCodeUrl) && !TextUtils.isEmpty(shareUrl)) {
                    showQrCodeDialog();
                }
                break;
            case R.id.v_more:// 显示弹出框
                showShareMenu();
                break;
            case R.id.tv_dianji:
                // 邀请码
                startActivity(new Intent(InviteFriendActivity.this, InviteCodeActivity.class));
                break;

            case R.id.iv_delete:
                // 删除二维码分享
                qrDialog.dismiss();
                break;
            case R.id.ll_weixin_image:
                // 微信
                if (!TextUtils.isEmpty(qrCodeUrl)) {
                    LogUtils.logError("test", "微信" + qrCodeUrl + "----------" + AppUrls.getFontIconUrl());
                    // Image shares send empty content and an empty link, with the QR URL placed
                    // where the link shares pass inviteCode.
                    ShareUtil.share(this, Wechat.NAME, shareTitle, "", "", qrCodeUrl, null);
                }
                break;
            case R.id.ll_pengyouquan_image:
                // 朋友圈
                if (!TextUtils.isEmpty(qrCodeUrl)) {
                    ShareUtil.share(this, WechatMoments.NAME, shareTitle, "", "", qrCodeUrl, null);
                }
                break;
            case R.id.ll_xiazai:
                // 下载到本地
                saveQrCodeToAlbum();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initViews();
        requestInviteShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (invitePresenter != null) {
            invitePresenter.cancel();
        }
        // Closes the QR dialog together with the page.
        CommonUtils.dismissSafely(qrDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean netState, OKHttpTask task) {
        super.onNetUnavailable(netState, task);
        if (task != null) {
            int taskId = task.getId();
            // Only the share request reports a missing network.
            if (taskId == 902) {// 邀请注册页面
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 902) {// 邀请注册页面
                handleInviteShareResult(result);
            }
        }
    }
}
