/*
 * A screen that builds a course share card and saves it as an image. The course and team ids
 * arrive as extras and survive recreation through the saved state; a request through
 * ChatDataLoader fills the avatar, name, theme, founder and time views and then loads the QR code
 * with this activity as the load listener. About a second after the QR image arrives, the share
 * view is captured to a JPEG, copied into the DCIM folder and added to the media scanner, and the
 * path is returned as the activity result before finishing. Request or image failures show a toast
 * and close the loading dialog.
 */
package com.zalravex.app.business.classroom.im;

import com.melrifen.base.util.ImageFileUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.classroom.im.loader.ChatDataLoader;
import com.zalravex.app.business.login.manager.LoginManager;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.model.im.CourseShareCourseInfo;
import com.zalravex.app.model.im.CourseShareData;
import com.zalravex.app.model.im.CourseShareResult;
import com.zalravex.app.model.im.CourseShareUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 课程分享图生成页
 */
public class ChatShareActivity extends BaseActivity implements ImageLoadingListener {
    /**
     * Created on first request and cancelled in onDestroy so that no reply comes back after the
     * screen is gone.
     */
    private ChatDataLoader shareRequest;

    private CircleImageView avatarView;

    private TextView nameView;

    private TextView themeView;

    private TextView founderView;

    private TextView timeView;

    private ImageView qrCodeView;

    private String courseId;

    private String teamId;

    private DisplayImageOptions avatarOptions;

    /**
     * Set only after the copy into DCIM succeeds; once set, it stops saveScreenshot from saving
     * the same card twice.
     */
    private File imageFile;

    /**
     * 社群分享
     */
    public static Intent createIntent(Context context, String courseId, String teamId) {
        // The extra keys match the ones read in onCreate and written in onSaveInstanceState.
        Intent intent = new Intent(context, ChatShareActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("team_id", teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are looked up through both the saved bundle and the launching intent, so a
        // recreated activity keeps them.
        courseId = CommonUtils.getString(savedInstanceState, getIntent(), "course_id");
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        setContentView(R.layout.activity_chat_share);
        bindViews();
        // Views are bound before the request because the result handler writes straight into them.
        requestCourseShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareRequest != null) {
            shareRequest.cancel();
        }
        // The loading dialog from requestCourseShare is closed here on every exit, including the
        // successful path, which finishes without closing it.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            // Only the task with id 7213 goes to the share handler; any other id is left to the
            // base class.
            case 7213:
                handleCourseShareResult(result);
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a slide out at the bottom.
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean b, OKHttpTask okHttpTask) {
        super.onNetUnavailable(b, okHttpTask);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty ids are not saved, so after recreation they are looked up from the intent instead.
        if (!TextUtils.isEmpty(courseId)) {
            outState.putString("course_id", courseId);
        }
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    private void bindViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        avatarView = (CircleImageView) findViewById(R.id.iv_user_image);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        themeView = (TextView) findViewById(R.id.tv_chat_theme);
        founderView = (TextView) findViewById(R.id.tv_founder);
        timeView = (TextView) findViewById(R.id.tv_time);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
    }

    private void requestCourseShare() {
        LoadingDialogManager.getInstance().showLoading(this);
        if (shareRequest == null) {
            shareRequest = new ChatDataLoader(this, instanceTag);
        }
        // The request carries the logged-in user's id along with the team and course ids; the
        // reply arrives in onSuccess or one of the failure callbacks.
        shareRequest.loadCourseShare(LoginManager.getInstance().getUserId(), teamId, courseId, httpCallback);
    }

    /** 处理课程分享数据 */
    private void handleCourseShareResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        CourseShareResult shareResult = (CourseShareResult) result.resultObj;
        // A null or unsuccessful result shows the generic error and dismisses the dialog.
        if (!(shareResult != null && shareResult.isSuccess())) {
            showShortToastRes(R.string.request_err);
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        CourseShareData data = shareResult.getData();
        if (data == null) {
            // The server message is shown when present; otherwise the generic request error is
            // used.
            showShortToast(TextUtils.isEmpty(shareResult.getMsg()) ? getString(R.string.request_err) : shareResult.getMsg());
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        CourseShareUserInfo userInfo = data.getUserInfo();
        // Missing user or course info just leaves those views empty; the QR load, which starts the
        // capture, only happens when course info is present.
        if (userInfo != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(userInfo.getAvatar(), avatarView, avatarOptions);
            nameView.setText(userInfo.getUserName());
        }
        CourseShareCourseInfo courseInfo = data.getCourseInfo();
        if (courseInfo != null) {
            themeView.setText(getString(R.string.chat_share_theme, courseInfo.getName()));
            founderView.setText(courseInfo.getUserName());
            timeView.setText(courseInfo.getStartTime());
            // This activity is the load listener, so finishing the QR image starts the capture;
            // until then the loading dialog stays up.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(courseInfo.getQrCode(), qrCodeView,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.shape_image_default), this);
        }
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // If the QR image fails, nothing is captured and the activity stays open with no result
        // set.
        showShortToastRes(R.string.share_image_load_fail_tip);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The capture runs on the main thread 1000 ms after the QR bitmap is delivered.
        SocietyApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                saveScreenshot();
                // 返回
                Intent intent = new Intent();
                // If saving failed, imageFile is still null and an empty path is returned together
                // with RESULT_OK.
                intent.putExtra("image_path", imageFile != null ? imageFile.getAbsolutePath() : "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 1000);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    /** 保存图片 */
    private void saveScreenshot() {
        // A second completion callback returns here once an image has been saved.
        if (imageFile != null) return;
        // 屏幕截图
        Bitmap bitmap = BitmapUtils.captureView((findViewById(R.id.v_chat_share)));
        // 生成jpg
        File cacheFile = new File(getImageCacheDir(), UUID.randomUUID() + "");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            // JPEG at quality 80. If capture or writing fails nothing is copied to the album.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                return;
            }
            // Flushing before the finally block closes the stream makes sure the bytes are written
            // before the copy step reads the file.
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 保存到本地
        File file = ImageFileUtils.copyFileToDcim(this, cacheFile, String.format("qbsapp_%d.jpg", System.currentTimeMillis()));
        // Only a successful copy is remembered and scanned, so it can show up in gallery apps.
        if (file != null) {
            imageFile = file;
            ImageFileUtils.scanMediaFile(this, file.getAbsolutePath());
        }
    }

    /**
     * 获取缓存文件夹
     */
    public String getImageCacheDir() {
        String cacheRootPath = "";
        // Mounted external storage is used when available; otherwise the app's internal files
        // directory is used, each with a chat/images subfolder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // /mnt/sdcard/chat/images/
            cacheRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chat/images/";
        } else {
            // /data/data/packageName/files/chat/images/
            cacheRootPath = SocietyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/chat/images/";
        }
        // Both branches assign a non-empty path, so the folder is created here whenever it does
        // not exist yet.
        if (!TextUtils.isEmpty(cacheRootPath)) {
            File cacheRootDir = new File(cacheRootPath);
            if (!cacheRootDir.exists()) {
                cacheRootDir.mkdirs();
            }
        }
        // The path ends in a slash and is used as the parent directory for new File in
        // saveScreenshot.
        return cacheRootPath;
    }
}
