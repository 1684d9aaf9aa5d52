/*
 * Loads the signed-in user's invite share data when the screen opens, shows its title, short
 * description, image and content, and lets the user share the invite link to three fixed
 * platforms. onCreate binds the views and starts the request behind a loading dialog. The reply
 * comes back through the inherited HTTP callbacks: onFinish closes the dialog and onSuccess passes
 * task 906 to handleShareResult. handleShareResult stores the parsed data in a field that the
 * share button reads later, so sharing does nothing until a reply with data has arrived. onDestroy
 * cancels any pending request.
 */
package com.zalravex.app.business.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.TopBarHelper;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.api.InviteShareRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.share.ShareContent;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.model.invite.InviteShare;
import com.zalravex.app.model.invite.InviteShareData;

import java.util.ArrayList;

/**
 * 邀请好友——分享邀请注册链接页
 */

public class InviteHtmlShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Created on the first load and reused by later loads; cancelled and cleared in onDestroy.
     */
    private InviteShareRequest inviteRequest;
    private TextView titleView;
    private TextView descView;
    private ImageView shareImageView;
    private TextView contentView;
    private TextView inviteShareButton;

    /**
     * Last data returned by the server; it stays null until a successful reply carries data, and
     * shareInvite reads it.
     */
    private InviteShare inviteShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_html_share);

        initViews();
        loadInviteShare(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is a shared singleton, so it is closed here in case the screen leaves
        // while the request is still running.
        LoadingDialogManager.getInstance().dismiss();
        if(inviteRequest != null){
            inviteRequest.cancel();
            inviteRequest = null;
        }
    }

    private void initViews(){
        TopBarHelper titleBar = getActionBarHelper();
        if(titleBar != null){
            titleBar.setTitle(R.string.invite_h5_text);
        }

        titleView = (TextView) findViewById(R.id.tv_from);
        descView = (TextView) findViewById(R.id.tv_desc);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        contentView = (TextView) findViewById(R.id.tv_content);
        inviteShareButton = (TextView) findViewById(R.id.tv_invite_h5_share);
        inviteShareButton.setOnClickListener(this);
    }

    /**
     * There are three outcomes: a null result, a null parsed body or a failed reply shows the
     * generic request error; a successful reply without data shows the server message, or the
     * generic error when that message is empty; any other reply fills the four views.
     */
    private void handleShareResult(OKResponseResult result){
        if(result == null){
            showShortToastRes(R.string.request_err);
            return;
        }
        InviteShareData inviteShareData = (InviteShareData) result.resultObj;
        if(inviteShareData != null && inviteShareData.isSuccess()){
            // This is assigned before the null check, so a successful but empty reply also clears
            // data kept from an earlier load and disables sharing.
            inviteShare = inviteShareData.getData();
            if(inviteShare == null){
                String errMsg = TextUtils.isEmpty(inviteShareData.getMsg()) ? getString(R.string.request_err) : inviteShareData.getMsg();
                showShortToast(errMsg);
                return;
            }
            titleView.setText(inviteShare.getTitle());
            descView.setText(inviteShare.getShortDesc());
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(inviteShare.getImg(), shareImageView, ImageLoaderHelper.createDisplayOptions(R.drawable.shape_image_default));
            contentView.setText(inviteShare.getContent());
        }else{
            showShortToastRes(R.string.request_err);
        }
    }

    /**
     * showProgress controls only the loading dialog; the request is always sent with the current
     * user's id and this screen's instanceTag.
     */
    private void loadInviteShare(boolean showProgress){
        if(showProgress){
            LoadingDialogManager.getInstance().showLoading(this, true);
        }
        if(inviteRequest == null){
            inviteRequest = new InviteShareRequest(this, httpCallback);
        }
        inviteRequest.requestInviteH5(LoginManager.getInstance().getUserId(), instanceTag);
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
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if(task == null){
            return;
        }
        // Only task id 906 is handled; results for any other task id are ignored.
        switch (task.getId()) {
            case 906: {
                handleShareResult(result);
                break;
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean cancel, OKHttpTask task) {
        super.onNetUnavailable(cancel, task);

    }

    private void shareInvite() {
        // There is nothing to share until handleShareResult has stored data.
        if (inviteShare == null) return;
        // The title and the circle title are joined with a fixed marker string into one title
        // argument; the short description, share URL and image follow, and the last two arguments
        // are null.
        ShareBuilder shareContent = ShareUtil.createShareDialog(this, "invite_html", inviteShare.getTitle()+"@#$%^&@"+inviteShare.getCircleTitle(), inviteShare.getShortDesc(), inviteShare.getShareUrl(), inviteShare.getImg(), null, null);
        // If the builder is null, no dialog is shown.
        if(shareContent != null){
            ArrayList<ShareItem> shareItems = new ArrayList<>();
            shareItems.add(shareContent.createItem(SharePlatform.WEIXIN_FRIEND, null));
            shareItems.add(shareContent.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            shareItems.add(shareContent.createItem(SharePlatform.QQ_FRIEND, null));
            shareContent.setItems(shareItems);
            shareContent.setFlag(false);
            ShareUtil.showShareDialog(this, shareContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_h5_share:
                shareInvite();
                break;
        }
    }
}
