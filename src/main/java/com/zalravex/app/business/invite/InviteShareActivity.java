/*
 * Loads the signed-in user's invite poster, shows it, and lets the user share or save a captured
 * copy of it. onCreate binds the views and requests the poster behind a loading dialog; onSuccess
 * passes task 907 to handleShareResult, which loads the returned QR code image into the poster
 * view. The share button opens a bottom dialog with four actions, and each action calls
 * savePosterToFile first. savePosterToFile captures the poster view to a JPEG, copies it into the
 * DCIM gallery and keeps that copy in posterFile. Sharing then sends posterFile with empty text
 * fields, and because posterFile is reused once it is set, later actions skip the capture.
 */
package com.zalravex.app.business.invite;

import com.melrifen.base.util.ImageFileUtils;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.ui.TopBarHelper;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.api.InviteShareRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.invite.InviteShare;
import com.zalravex.app.model.invite.InviteShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class InviteShareActivity extends BaseActivity implements View.OnClickListener{
    private InviteShareRequest inviteRequest;
    private ImageView posterView;
    private TextView shareButton;
    private InviteShare inviteShare;
    /**
     * The share dialog built by the latest showSharePopup call; each call replaces it.
     */
    private Dialog shareDialog;
    /**
     * Gallery copy of the captured poster. It is null until a save and copy succeed, and after
     * that it is reused for every later share or download on this screen.
     */
    private File posterFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share);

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
            titleBar.setTitle(R.string.invite_poster_text);
        }

        posterView = (ImageView) findViewById(R.id.iv_poster);
        shareButton = (TextView) findViewById(R.id.tv_invite_share);
        shareButton.setOnClickListener(this);
    }

    /**
     * There are three outcomes: a null result, a null parsed body or a failed reply shows the
     * generic request error; a successful reply without data shows the server message, or the
     * generic error when that message is empty; any other reply loads the QR code image.
     */
    private void handleShareResult(OKResponseResult result){
        if(result == null){
            showShortToastRes(R.string.request_err);
            return;
        }
        InviteShareData inviteShareData = (InviteShareData) result.resultObj;
        if(inviteShareData != null && inviteShareData.isSuccess()){
            // This is assigned before the null check, so a successful but empty reply also clears
            // data kept from an earlier load.
            inviteShare = inviteShareData.getData();
            if(inviteShare == null){
                String errMsg = TextUtils.isEmpty(inviteShareData.getMsg()) ? getString(R.string.request_err) : inviteShareData.getMsg();
                showShortToast(errMsg);
                return;
            }
            // Only the QR code image is used here, and no display options are passed to the
            // loader.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(inviteShare.getQrCode(), posterView);
        }else{
            showShortToastRes(R.string.request_err);
        }
    }

    /**
     * Only the saved poster file is sent; the four text and link arguments are empty strings.
     * posterFile can still be null here when the capture or the gallery copy did not complete.
     */
    private void shareToPlatform(String platform) {
        ShareUtil.share(this, platform, "", "", "", "", this.posterFile);
    }

    /**
     * showProgress controls only the loading dialog; the poster request is always sent with the
     * current user's id and this screen's instanceTag.
     */
    private void loadInviteShare(boolean showProgress){
        if(showProgress){
            LoadingDialogManager.getInstance().showLoading(this, true);
        }
        if(inviteRequest == null){
            inviteRequest = new InviteShareRequest(this, httpCallback);
        }
        inviteRequest.requestInvitePoster(LoginManager.getInstance().getUserId(), instanceTag);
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
        // Only task id 907 is handled; results for any other task id are ignored.
        switch (task.getId()) {
            case 907: {
                handleShareResult(result);
                break;
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean cancel, OKHttpTask task) {
        super.onNetUnavailable(cancel, task);

    }

    private void showSharePopup() {
        // Any dialog still showing is closed before a new one is built, so repeated taps leave no
        // earlier dialog on screen.
        if (shareDialog != null && shareDialog.isShowing()) {
            CommonUtils.dismissSafely(shareDialog);
        }

        shareDialog = new Dialog(this, R.style.MyDialog);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_chat_share, null);
        TextView tvWechat = (TextView) contentView.findViewById(R.id.tv_share_wechat);
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before sharing because shareToPlatform reads posterFile, and
                // savePosterToFile is what sets it.
                savePosterToFile();
                shareToPlatform(Wechat.NAME);
            }
        });
        TextView tvMoments = (TextView) contentView.findViewById(R.id.tv_share_moment);
        tvMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePosterToFile();
                shareToPlatform(WechatMoments.NAME);
            }
        });
        TextView tvQQ = (TextView) contentView.findViewById(R.id.tv_share_qq);
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePosterToFile();
                shareToPlatform(QQ.NAME);
            }
        });
        TextView tvDownload = (TextView) contentView.findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePosterToFile();
                // The success toast appears only when a poster file exists, whether from this save
                // or an earlier one.
                if(posterFile != null) {
                    showShortToastRes(R.string.chat_share_download_success);
                }
            }
        });
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(InviteShareActivity.this.shareDialog);
            }
        });

        shareDialog.setContentView(contentView);
        shareDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width and bottom gravity make the dialog a bottom sheet that spans the
            // screen.
            lp.width = CommonUtils.getScreenWidth(this);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        }

        CommonUtils.showSafely(shareDialog);
    }

    private void savePosterToFile() {
        // The share dialog is closed first on every path, including the early return when a poster
        // file already exists.
        CommonUtils.dismissSafely(shareDialog);
        if(posterFile != null)
            return;

        LoadingDialogManager.getInstance().showLoading(this, "", true);

        final View posterView = findViewById(R.id.iv_poster);
        // The poster is captured from the on-screen view rather than loaded again. A null bitmap
        // ends the save with posterFile still null, so the next action tries again.
        final Bitmap bitmap = BitmapUtils.captureView((posterView));
        if (bitmap == null) {
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        // The temporary capture gets a random UUID name inside the poster directory, so it does
        // not clash with earlier captures.
        final File newFile = new File(getPosterDirectory(), UUID.randomUUID().toString());
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(newFile);
            // The bitmap is written as JPEG at quality 80. A write error closes the loading dialog
            // and returns with posterFile unchanged, while the finally block still closes the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss();
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The capture is copied into the gallery under a name made of qbsapp_, the current epoch
        // milliseconds and .jpg. Only a non-null copy becomes posterFile and is passed to the
        // media scan.
        File file = ImageFileUtils.copyFileToDcim(InviteShareActivity.this, newFile, String.format("qbsapp_%d.jpg", System.currentTimeMillis()));
        if(file != null){
            posterFile = file;
            ImageFileUtils.scanMediaFile(InviteShareActivity.this, file.getAbsolutePath());
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Uses the external storage root when its state is mounted, otherwise the app's internal files
     * directory, and appends invite/poster/images/. The folders are created if they are absent,
     * and the returned path ends with a slash.
     */
    public String getPosterDirectory() {
        String cacheDirectoryPath = "mounted".equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() : SocietyApplication.getAppContext().getFilesDir().getAbsolutePath();
        final String posterDirectoryPath = cacheDirectoryPath + "/invite/poster/images/";
        if (!TextUtils.isEmpty(posterDirectoryPath)) {
            final File file = new File(posterDirectoryPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return posterDirectoryPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_share:
                // Only the poster share button is handled here; the dialog's own buttons have
                // their own listeners.
                showSharePopup();
                break;
        }
    }
}
