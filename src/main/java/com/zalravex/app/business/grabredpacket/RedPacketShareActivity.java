/*
 * Shows a red packet the user has grabbed and lets them share it to WeChat Moments. The item comes
 * from the saved state or the intent under "red_packet_info", and showRedPacket fills a picture or
 * article layout by type. The share button calls ShareUtil with a SharePlatformListener.
 * requestShare sends the share to RedPacketApi, and a successful response for task 602 reaches
 * handleShareResult, which marks the item as got, returns RESULT_OK and opens the success screen.
 * Pressing back while the item is not yet got opens a discard dialog instead of leaving.
 */
package com.zalravex.app.business.grabredpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.grabredpacket.request.RedPacketApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.get_red_war_packet.RedWarPacItem;
import com.zalravex.app.model.get_red_war_packet.ShareRedPacketData;
import com.zalravex.app.model.get_red_war_packet.ShareRedPacketResult;

import java.util.ArrayList;

/**
 * 抢红包专用页面
 */
public class RedPacketShareActivity extends BaseActivity implements View.OnClickListener
{
    private TextView statusText;

    private ImageView pictureImage;

    private View articleContainer;

    private ImageView articleImage;

    private TextView articleTitle;

    private TextView tipText;

    private TextView shareButton;

    /**
     * Created on the first requestShare and reused after that; onDestroy cancels it.
     */
    private RedPacketApi requester;

    /**
     * The grabbed item. Its get flag decides whether pressing back leaves the screen or asks to
     * discard.
     */
    RedWarPacItem redPacket;

    /**
     * Kept in a field so a second back press does not stack another dialog, and so onDestroy can
     * dismiss it.
     */
    Dialog discardDialog;

    /**
     * Returns null for a null context. The extra key matches the one onCreate and
     * onSaveInstanceState use.
     */
    public static Intent createIntent(Context context, RedWarPacItem item)
    {
        if (context == null)
        {
            return null;
        }
        Intent intent = new Intent(context, RedPacketShareActivity.class);
        intent.putExtra("red_packet_info", item);
        return intent;
    }

    private void showRedPacket() {
        if (redPacket == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }

        // The type drives both the tip text and the visible layout: 1 is picture, 2 is article,
        // and other values blank the tip and hide both. Here the thumbnails load from the full
        // getImgUrl.
        int redPacketType = redPacket.getType();
        if (statusText != null) {
            switch (redPacketType) {
                case 1:
                    statusText.setText(R.string.grab_red_packet_result_picture_tip);
                    break;

                case 2:
                    statusText.setText(R.string.grab_red_packet_result_article_tip);
                    break;

                default:
                    statusText.setText("");
                    break;
            }
        }

        switch (redPacketType)
        {
            case 1:
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.GONE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                            .displayImage(redPacket.getImgUrl(), pictureImage, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(SocietyApplication.getAppContext(), 12.0F)));
                }
                break;

            case 2:
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.VISIBLE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.GONE);
                }
                if (articleImage != null) {
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                            .displayImage(redPacket.getImgUrl(), articleImage, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(SocietyApplication.getAppContext(), 2.0F)));
                }
                if (articleTitle != null) {
                    articleTitle.setText(redPacket.getTitle());
                }
                break;

            default:
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.GONE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void handleShareResult(OKResponseResult result) {
        // A null at any level (the result, its resultObj or its data) shows the request error
        // toast and leaves the item unmarked, so pressing back still asks to discard.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        ShareRedPacketResult shareRedPacketResult = (ShareRedPacketResult) result.resultObj;
        if (shareRedPacketResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        ShareRedPacketData data = shareRedPacketResult.getData();
        if (data == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // setResult must come before finish for the caller to receive RESULT_OK. startActivity
        // still works after finish, because finish only marks the activity as finishing.
        redPacket.setGet(true);
        setResult(Activity.RESULT_OK);
        finish();
        startActivity(RedPacketShareSuccessActivity.createIntent(this, data));
    }


    /**
     * Items without an rpId are ignored. The request carries the current user id and the rpId, and
     * the inherited httpCallback routes the reply to the onSuccess, onFailure and onFinish
     * overrides below.
     */
    void requestShare(RedWarPacItem redPacket) {
        if (redPacket == null || TextUtils.isEmpty(redPacket.getRpId())) {
            return;
        }
        if (requester == null) {
            requester = new RedPacketApi(this, instanceTag);
        }
        // This loading dialog is closed in onFinish and again in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this, false);
        requester.shareRedPacketSuccess(UserSession.getInstance().getUserId(), redPacket.getRpId(), httpCallback);
    }

    /**
     * Binds views and click listeners. It must run before showRedPacket, which fills these views.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.grab_red_packet_title));
        }

        statusText = (TextView) findViewById(R.id.tv_red_package_tip1);
        pictureImage = (ImageView) findViewById(R.id.iv_picture_image);
        articleImage = (ImageView) findViewById(R.id.iv_article_image);
        articleTitle = (TextView) findViewById(R.id.tv_article_title);
        articleContainer = findViewById(R.id.v_article_contain);
        tipText = (TextView) findViewById(R.id.tv_red_package_tip2);
        shareButton = (TextView) findViewById(R.id.tv_share);

        shareButton.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        articleContainer.setOnClickListener(this);

    }

    /**
     * Type 2 shares the title, link and image; type 1 shares only the image. Other types share
     * empty strings. The outcome goes to SharePlatformListener.
     */
    private void shareToMoments()
    {
        if (redPacket == null || TextUtils.isEmpty(redPacket.getRpId())) {
            return;
        }

        int redPacketType = redPacket.getType();
        String linkUrl = "";
        String imageUrl = "";
        String title = "";
        switch (redPacketType) {
            case 2:
                title = redPacket.getTitle();
                linkUrl = redPacket.getLinkUrl();
                imageUrl = redPacket.getImgUrl();
                break;

            case 1:
                imageUrl = redPacket.getImgUrl();
                break;
        }

        ShareUtil.share(this, WechatMoments.NAME, title, "", linkUrl, imageUrl, null, new SharePlatformListener(this));
    }

    /**
     * 放弃红包确认对话框
     */
    private void showDiscardDialog() {
        // If the dialog is already showing, it is kept as is, so repeated back presses open only
        // one.
        if (discardDialog != null && discardDialog.isShowing()) {
            return;
        }

        discardDialog = new Dialog(this, R.style.MyDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_discard_red_packet, null);
        TextView confirmText = (TextView) view.findViewById(R.id.btn_ok);
        TextView cancelText = (TextView) view.findViewById(R.id.btn_cancel);
        confirmText.setOnClickListener(new ShareDoneClickListener(this));
        cancelText.setOnClickListener(new ShareCopyClickListener(this));
        discardDialog.setContentView(view);
        discardDialog.setCanceledOnTouchOutside(true);
        Window window = discardDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The dialog is 90% of the screen width; for example, a 1080 px screen gives 972 px.
        windowParams.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
        window.setAttributes(windowParams);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(discardDialog);
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when there is no item or handleShareResult has already marked it as
        // got.
        if (redPacket != null && !redPacket.isGet()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_share:
                shareToMoments();
                break;

            case R.id.iv_picture_image:
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getImgUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(redPacket.getImgUrl());
                    Intent intent = ImageViewerActivity.createIntent(this, list);
                    startActivity(intent);
                }
                break;

            case R.id.v_article_contain:
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getLinkUrl())) {
                    Intent intent = WebViewerActivity.createIntentWithTitleFlag(this, "", redPacket.getLinkUrl(), true);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Unlike the detail screen, the layout is set before the null check, so it is inflated
        // even when the activity then finishes.
        setContentView(R.layout.activity_grab_red_packet_result);

        redPacket = (RedWarPacItem) CommonUtils.getSerializable(savedInstanceState, getIntent(), "red_packet_info");
        if (redPacket == null) {
            finish();
            return;
        }

        initViews();

        showRedPacket();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancels the pending request and closes both dialogs, so no callback or window outlives
        // the destroyed activity.
        if (requester != null) {
            requester.cancel();
        }

        CommonUtils.dismissSafely(discardDialog);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(redPacket != null) {
            outState.putSerializable("red_packet_info", redPacket );
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result)
    {
        super.onFailure(task, result);
        // Only failures of task 602 show a toast here; other task ids are left to the base class.
        if (task != null && task.getId() == 602)
        {
            showShortToast(getString(R.string.request_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result)
    {
        super.onFinish(task, result);
        // Closes the loading dialog after any task ends, whether it succeeded or failed, pairing
        // with showLoading in requestShare.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task)
    {
        super.onNetUnavailable(isCache, task);
        if (task != null && task.getId() == 602)
        {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result)
    {
        super.onSuccess(task, result);
        if (task != null && task.getId() == 602)
        {
            handleShareResult(result);
        }
    }
}
