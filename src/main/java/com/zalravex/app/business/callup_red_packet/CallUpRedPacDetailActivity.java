/*
 * Shows the current user's red packet receive details and lets them share the packet or create a
 * new one. onCreate inflates the layout, creates the request object, builds the avatar image
 * options, binds views and click listeners, and only then sends the detail request behind a
 * loading dialog. The response is handled by handleReceiveDetail, which fills the header, chooses
 * between the share bar and the add button, shows the list or an empty hint, and saves the share
 * fields. The click handlers read those share fields, which stay null until a successful response,
 * so they fall back to empty strings or do nothing.
 */
package com.zalravex.app.business.callup_red_packet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.callup_red_packet.adapter.ReceiveDetailAdapter;
import com.zalravex.app.business.callup_red_packet.api.ReceiveDetailRequest;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.model.call_up_red_pac.ReceiveDetailData;
import com.zalravex.app.model.call_up_red_pac.ReceiveDetailItem;
import com.zalravex.app.model.call_up_red_pac.ReceiveInfoItem;

import java.io.File;
import java.util.ArrayList;

public class CallUpRedPacDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTip;
    private ImageView ivHead;
    private TextView tvNameTip;
    private TextView tvTitleTip;
    private NoScrollListView lvReceives;
    private TextView tvAdd;
    private View vShare;
    private TextView tvShareWx;
    private TextView tvSharePyq;
    private TextView tvShareMdm;
    private TextView tvShareMore;
    private TextView tvReceiveTip;
    private View emptyView;


    private ReceiveDetailAdapter receiveAdapter;
    private ReceiveDetailRequest presenter;
    private DisplayImageOptions imageOptions;

    String shareUrl;
    private String shareQrcode;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String raiderUrl;
    private String qrcodeTitle;
    private Dialog qrcodeDialog;
    private LinearLayout redDetailTip;
    private ImageView ivDetailTip;
    private LinearLayout llDetailShare;
    private TextView tvEmptyHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.activity_call_up_red_packet_detail, null);
        setContentView(root);
        // The request object is created here, before bindData and requestReceiveDetail.
        // requestReceiveDetail still recreates it if it is null.
        presenter = new ReceiveDetailRequest(this, instanceTag);
        setStatusBarPlaceholder(root);
        initStatusBar();
        bindData();
        // Runs last on purpose: handleReceiveDetail writes to the views found by bindData and uses
        // the imageOptions built by initStatusBar, so both must exist before any response can
        // arrive.
        requestReceiveDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the QR code dialog if one is showing, so it is not left attached to a finished
        // activity.
        CommonUtils.dismissSafely(qrcodeDialog);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only responses whose task id is 101 are parsed as receive details; every other task
        // stops after the base class handling.
        if (task != null && task.getId() == 101) {
            handleReceiveDetail(result);
        }
    }


    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Closes the loading dialog that requestReceiveDetail opened, whichever way the request
        // ended.
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean unavailable, OKHttpTask task) {
        super.onNetUnavailable(unavailable, task);
    }

    /**
     * Despite its name, this only builds the avatar display options. The default small user icon
     * is used while loading, for an empty URI and on failure, and the image is drawn by
     * RoundedBitmapDisplayer2 with the arguments 2 and opaque white.
     */
    private void initStatusBar() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, 0xffffffff))
                .build();
    }

    /**
     * Checks each level of the response in turn: a null result, a null resultObj, an unsuccessful
     * result (its msg goes into the toast) and null data each show a toast and leave the views and
     * share fields untouched.
     */
    private void handleReceiveDetail(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            ReceiveDetailData detailData = (ReceiveDetailData) result.resultObj;
            if (detailData == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!detailData.isSuccess()) {
                showShortToast(getString(R.string.request_err2, detailData.getMsg()));
            } else {
                ReceiveDetailItem data = detailData.getData();
                if (data == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    // The tip is shown only when needHint is exactly "1"; null, empty or any other
                    // value hides it.
                    if(!TextUtils.isEmpty(data.getNeedHint())&&"1".equals(data.getNeedHint())){
                        redDetailTip.setVisibility(View.VISIBLE);
                    }else{
                        redDetailTip.setVisibility(View.GONE);
                    }
                    ImageLoaderHelper.getImageLoader(this).displayImage(data.getAvatar(), ivHead, imageOptions);
                    tvNameTip.setText(getString(R.string.call_up_tip22));
                    tvTitleTip.setText(data.getShowInfo());
                    tvReceiveTip.setText(data.getTotalInfo());
                    // When showShare is true, the share bar and receive tip are shown and the add
                    // button is hidden; when it is false, this is reversed.
                    if(data.isShowShare()){
                        tvReceiveTip.setVisibility(View.VISIBLE);
                        vShare.setVisibility(View.VISIBLE);
                        tvAdd.setVisibility(View.GONE);
                    }else{
                        tvReceiveTip.setVisibility(View.GONE);
                        vShare.setVisibility(View.GONE);
                        tvAdd.setVisibility(View.VISIBLE);
                    }
                    // These fields are kept for the click handlers and for the QR dialog, and any
                    // of them may be null.
                    shareUrl = data.getShareUrl();
                    shareQrcode=data.getShareQrcode();
                    shareTitle=data.getShareTitle();
                    shareDesc=data.getShareDesc();
                    shareImg=data.getShareImg();
                    raiderUrl=data.getRaiderUrl();
                    qrcodeTitle=data.getQrcodeTitle();
                    ArrayList<ReceiveInfoItem> lists = data.getLists();
                    // This branch runs after the showShare branch and overrides the receive tip's
                    // visibility. For example, showShare true with an empty or null list ends with
                    // the share bar visible, the tip hidden and the empty hint shown.
                    if (lists == null || lists.size() < 1) {
                        lvReceives.setVisibility(View.GONE);
                        tvReceiveTip.setVisibility(View.GONE);
                        tvEmptyHint.setVisibility(View.VISIBLE);
                    } else {
                        tvReceiveTip.setVisibility(View.VISIBLE);
                        tvEmptyHint.setVisibility(View.GONE);
                        lvReceives.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A new adapter is built on every successful response, replacing the
                        // list's previous contents.
                        receiveAdapter = new ReceiveDetailAdapter(this, lists);
                        lvReceives.setAdapter(receiveAdapter);
                    }

                }

            }
        }
    }

    private void requestReceiveDetail() {
        if (presenter == null) {
            presenter = new ReceiveDetailRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends the user id from the current session; the loading dialog opened just above is
        // closed in onFinish.
        presenter.requestReceiveDetail(UserSession.getInstance().getUserId(), httpCallback);
    }

    private void bindData() {
        // The action bar is hidden because the layout provides its own back button, iv_back.
        if (getActionBarHelper() != null) getActionBarHelper().hideActionBar();
        ivBack=(ImageView)findViewById(R.id.iv_back);
        tvTip=(TextView) findViewById(R.id.tv_tip);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvNameTip = (TextView) findViewById(R.id.tv_name_tip);
        tvTitleTip = (TextView) findViewById(R.id.tv_title_tip);
        lvReceives = (NoScrollListView) findViewById(R.id.lv_receives);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        vShare = findViewById(R.id.v_share);
        tvShareWx = (TextView) findViewById(R.id.tv_share_wx);
        tvSharePyq = (TextView) findViewById(R.id.tv_share_pyq);
        tvShareMdm = (TextView) findViewById(R.id.tv_share_mdm);
        tvShareMore = (TextView) findViewById(R.id.tv_share_more);
        tvReceiveTip=(TextView)findViewById(R.id.tv_receive_tip);
        emptyView = findViewById(R.id.empty);
        // The generic empty view starts hidden. The empty case is shown with tvEmptyHint instead.
        emptyView.setVisibility(View.GONE);
        tvEmptyHint=(TextView)findViewById(R.id.tv_empty_hint);
        redDetailTip= (LinearLayout) findViewById(R.id.v_red_detail_tip);
        ivDetailTip=(ImageView) findViewById(R.id.iv_detail_tip);
        llDetailShare=(LinearLayout)findViewById(R.id.ll_detail_share);
        redDetailTip.setOnTouchListener(new CallUpDetailTouchListener(this));

        ivDetailTip.setOnClickListener(this);
        llDetailShare.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvShareWx.setOnClickListener(this);
        tvSharePyq.setOnClickListener(this);
        tvShareMdm.setOnClickListener(this);
        tvShareMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTip.setOnClickListener(this);
    }
    /**
     * Does nothing while shareUrl is null or empty, for example before the detail response has
     * arrived. Null title, description and image are passed as empty strings.
     */
    private void shareRedPacket() {
        if(!TextUtils.isEmpty(shareUrl)) {
            ShareBuilder shareDialog = ShareUtil.createShareDialog(
                    (Activity) this,
                    "share",
                    shareTitle == null ? "" : shareTitle,
                    shareDesc == null ? "" : shareDesc,
                    shareUrl,
                    shareImg == null ? "" : shareImg,
                    (File) null, (ShareCallback) null);
            // When a dialog is built, it gets seven share targets, a title and no way to cancel
            // it.
            if (shareDialog != null) {
                ArrayList<ShareItem> list = new ArrayList<>();
                list.add(shareDialog.createItem(SharePlatform.WEIXIN_FRIEND, null));
                list.add(shareDialog.createItem(SharePlatform.WEIXIN_CIRCLE, null));
                list.add(shareDialog.createItem(SharePlatform.QQ_FRIEND, null));
                list.add(shareDialog.createItem(SharePlatform.QQ_ZONE, null));
                list.add(shareDialog.createItem(SharePlatform.SINA_WEIBO, null));
                list.add(shareDialog.createItem(SharePlatform.SHORT_MESSAGE, null));
                list.add(shareDialog.createItem(SharePlatform.COPY_LINK, null));
                shareDialog.setItems(list);
                shareDialog.setShowTitle(true);
                shareDialog.setTitle(getString(R.string.call_up_tip21));
                shareDialog.setCancelable(false);
                ShareUtil.showShareDialog(this, shareDialog);
            }
        }
    }
    private void showQrcodeDialog() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps do not stack dialogs. The old reference is simply replaced.
        if (qrcodeDialog == null || !qrcodeDialog.isShowing()) {
            qrcodeDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_user_qrcode, null);
            ImageView qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
            TextView tvTip= (TextView) view.findViewById(R.id.tv_tip);
            tvTip.setText(qrcodeTitle);
            ImageLoaderHelper.getImageLoader(this).displayImage(shareUrl, qrcode, ImageLoaderHelper.createDisplayOptions(0));
            new BitmapLoadTask(this,qrcode).execute();
            qrcodeDialog.setContentView(view);
            qrcodeDialog.setCanceledOnTouchOutside(true);
            Window window = qrcodeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog fills the screen width and sits at the bottom of the screen.
            params.width = CommonUtils.getScreenWidth(this);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            CommonUtils.showSafely(qrcodeDialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Intent intent=new Intent(this, CreateMassRedPacketActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tip:
                // Opens raiderUrl in the web viewer, or AppUrls.RED_PACKET_URL when raiderUrl is
                // null or empty.
                startActivity(WebViewerActivity.createIntentWithRightView(this, getString(R.string.red_packet_tip_title),
                        TextUtils.isEmpty(raiderUrl) ? AppUrls.RED_PACKET_URL : raiderUrl,false ,true));
                break;
            case R.id.tv_share_more:
                shareRedPacket();
                break;
            case R.id.tv_share_wx:
                // Null share fields are passed as empty strings so the share call always gets
                // non-null values.
                ShareUtil.share(this, Wechat.NAME, shareTitle == null ? "" : shareTitle, shareDesc == null ? "" : shareDesc, shareUrl == null ? "" : shareUrl, shareImg == null ? "" : shareImg, null);
                break;
            case R.id.tv_share_pyq:
                ShareUtil.share(this, WechatMoments.NAME, shareTitle == null ? "" : shareTitle, shareDesc == null ? "" : shareDesc, shareUrl == null ? "" : shareUrl, shareImg == null ? "" : shareImg, null);
                break;
            case R.id.tv_share_mdm:
                showQrcodeDialog();
                break;
            // Either the tip's own icon or its share area closes the tip for the rest of this
            // screen's life, unless a later response shows it again.
            case R.id.iv_detail_tip:
            case R.id.ll_detail_share:
                redDetailTip.setVisibility(View.GONE);
                break;
        }
    }
}
