/*
 * Shows and edits the settings of one course. onCreate reads courseId and teamId, requests the
 * course info and builds the image selector config. A CourseInfoResult reply fills in the cover, a
 * name cut to ten characters, and the ended flag, which decides whether the operate button ends or
 * deletes the course. Ending, deleting, renaming (via CourseEditActivity, request code 10010) and
 * changing the cover each show the loading dialog before sending through a shared, lazily created
 * ChatDataLoader or UploadApi. onSuccess routes each reply by task id to a handler, and onFinish
 * dismisses the dialog. A picked cover goes from the selector to a scaled bitmap, then a saved
 * file, an upload, and finally an update call carrying the returned URL.
 */
package com.zalravex.app.business.class_room.setting;

import com.melrifen.base.util.ImageFileUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.classroom.im.loader.ChatDataLoader;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.course.CourseInfoData;
import com.zalravex.app.model.course.CourseInfoResult;
import com.zalravex.app.model.upload.UploadResultData;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程设置
 */

public class CourseSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coverImage;
    private TextView nameText;
    private TextView operateView;
    private TextView finishTipView;
    private View coverView;
    private View nameView;

    /**
     * These dialogs are kept in fields so each show method can skip building a second one while
     * the first is still showing.
     */
    private ConfirmDialog deleteDialog;
    private ConfirmDialog endDialog;
    private SimpleDialog permissionDialog;

    /**
     * Both are created on first use and shared by every request of their kind. Each request is
     * sent with httpCallback, and the replies come back through the callback overrides below.
     */
    private ChatDataLoader imRequest;
    private UploadApi imageUploader;

    private String courseId;
    private String teamId;
    /**
     * Set from the course info reply. It chooses delete over end when the operate view is tapped,
     * and stays false until that reply arrives.
     */
    private boolean ended = false;
    private com.yancy.imageselector.ImageConfig imageSelectorConfig;
    /**
     * Full name from the info reply or from CourseEditActivity's result; nameText may show only
     * its first ten characters.
     */
    private String courseName;

    /**
     * The extra keys match the ones onCreate reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String teamId, String courseId) {
        Intent intent = new Intent(context, CourseSettingActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teamId", teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_setting);
        this.courseId = CommonUtils.getString(savedInstanceState, getIntent(), "courseId");
        this.teamId = CommonUtils.getString(savedInstanceState, getIntent(), "teamId");
        initViews();
        // The info request goes out before the selector config is built. The config only has to
        // exist by the time openCoverPicker uses it.
        requestJoinCourse();

        // Single-select picker with camera and a crop step of 172 by 124. Thumbnails are drawn
        // through ImageSelectorLoader.
        imageSelectorConfig = new com.yancy.imageselector.ImageConfig
                .Builder(new ImageSelectorLoader())
                .steepToolBarColor(getResources().getColor(R.color.common_navigation))
                .titleBgColor(getResources().getColor(R.color.common_navigation))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop(172, 124)
                .singleSelect()
                .showCamera()
                .build();
    }

    private void initViews() {
        if (getActionBarHelper() != null) getActionBarHelper().setTitle(getString(R.string.course_setting_title));
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        coverView = findViewById(R.id.v_cover);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameView = findViewById(R.id.v_name);
        operateView = (TextView) findViewById(R.id.tv_course_operate);
        finishTipView = (TextView) findViewById(R.id.tv_finish_tip);
        operateView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty ids are stored; onCreate reads them back through CommonUtils.getString
        // together with the launch intent.
        if (!TextUtils.isEmpty(this.courseId)) {
            outState.putSerializable("courseId", this.courseId);
        }
        if (!TextUtils.isEmpty(this.teamId)) {
            outState.putSerializable("teamId", this.teamId);
        }
    }

    /**
     * Fetches the course info for the current user, course and team. handleEndResult calls this
     * again to refresh the screen after a course is ended.
     */
    private void requestJoinCourse() {
        if (imRequest == null) {
            imRequest = new ChatDataLoader(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        imRequest.getCourseInfo(LoginManager.getInstance().getUserId(), this.courseId, this.teamId, httpCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course_operate:
                // Ended courses get the delete dialog and others get the end dialog; ended is
                // false until the info reply sets it.
                if (ended) {
                    showDeleteDialog();
                } else {
                    showEndDialog();
                }
                break;
            case R.id.v_name:
                // Passes the full stored name, not the shortened label. The renamed value comes
                // back in onActivityResult under 10010.
                startActivityForResult(CourseEditActivity.createIntent(this, courseName, this.courseId), 10010);
                break;
            case R.id.v_cover:
                // Opening the picker is delegated to CoverPicker with this activity; permission
                // results are forwarded to it in onRequestPermissionsResult.
                CoverPicker.openCoverPickerWithCheck(this);
                break;
        }
    }

    private void showEndDialog() {
        // Returns while the previous end dialog is still showing, so repeated taps do not stack
        // dialogs.
        if (endDialog != null && endDialog.isShowing()) return;
        endDialog = new ConfirmDialog(this, 0);
        endDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(endDialog);
            }
        });
        endDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end request is sent first, and only then is the dialog dismissed.
                endCourse();
                CommonUtils.dismissSafely(endDialog);
            }
        });
        endDialog.setTitle(getString(R.string.course_setting_tip4));
        endDialog.setMessage("");
        endDialog.setOkText(getString(R.string.confirm));
        endDialog.setCancelText(getString(R.string.cancel));
        CommonUtils.showSafely(endDialog);
    }

    private void endCourse() {
        if (imRequest == null) {
            imRequest = new ChatDataLoader(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        imRequest.endCourse(LoginManager.getInstance().getUserId(), this.courseId, httpCallback);
    }

    private void showDeleteDialog() {
        // Same guard as the end dialog: no second delete dialog while one is showing.
        if (deleteDialog != null && deleteDialog.isShowing()) return;
        deleteDialog = new ConfirmDialog(this, 0);
        deleteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(deleteDialog);
            }
        });
        deleteDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog is dismissed.
                deleteCourse();
                CommonUtils.dismissSafely(deleteDialog);
            }
        });
        deleteDialog.setTitle(getString(R.string.course_setting_delete));
        deleteDialog.setMessage(getString(R.string.course_setting_delete_tip));
        deleteDialog.setOkText(getString(R.string.confirm));
        deleteDialog.setCancelText(getString(R.string.cancel));
        CommonUtils.showSafely(deleteDialog);
    }

    private void deleteCourse() {
        if (imRequest == null) {
            imRequest = new ChatDataLoader(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        imRequest.deleteCourse(LoginManager.getInstance().getUserId(), this.courseId, httpCallback);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        switch (task.getId()) {
            // Each listed id goes to exactly one handler; an id not listed gets only the base
            // class handling.
            case 7204:
                handleCourseInfo(result);
                break;
            case 7212:
                handleEndResult(result);
                break;
            case 6101:
                handleUploadResult(result);
                break;
            case 7211:
                handleUpdateResult(result);
                break;
            case 7210:
                handleDeleteResult(result);
                break;
        }
    }

    private void handleUpdateResult(OKResponseResult result) {
        // A null result returns without any toast. A null payload or a failed status shows a
        // toast, using the server message when it is non-empty.
        if (result == null) return;
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast((TextUtils.isEmpty(dataResult.getMsg())) ? getString(R.string.request_err) : dataResult.getMsg());
            return;
        }
        // This runs for any successful update, including the cover-only update sent after an
        // upload. It posts ClassRoomCourseEvent and closes the screen.
        showShortToast(getString(R.string.course_setting_tip3));
        ClassRoomCourseEvent event = new ClassRoomCourseEvent();
        event.setCourseId(courseId);
        EventBus.getDefault().post(event);
        // The caller gets RESULT_OK with no extras, unlike CourseEditActivity, which returns the
        // new name.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void handleDeleteResult(OKResponseResult result) {
        if (result == null) return;
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast((TextUtils.isEmpty(dataResult.getMsg())) ? getString(R.string.request_err) : dataResult.getMsg());
            return;
        }
        // Posts ClassRoomRefreshEvent rather than the ClassRoomCourseEvent used after an update or
        // end, then closes with RESULT_OK.
        ClassRoomRefreshEvent event = new ClassRoomRefreshEvent();
        event.setCourseId(this.courseId);
        EventBus.getDefault().post(event);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void handleEndResult(OKResponseResult result) {
        if (result == null) return;
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast((TextUtils.isEmpty(dataResult.getMsg())) ? getString(R.string.request_err) : dataResult.getMsg());
            return;
        }
        // The screen stays open and loads the info again, so the operate view offers delete.
        setResult(Activity.RESULT_OK);
        requestJoinCourse();
        // Listeners are told about the ended course right away, without waiting for the refreshed
        // info to arrive.
        ClassRoomCourseEvent event = new ClassRoomCourseEvent();
        event.setCourseId(this.courseId);
        EventBus.getDefault().post(event);
    }

    private void handleCourseInfo(OKResponseResult result) {
        if (result == null) return;
        CourseInfoResult infoResult = (CourseInfoResult) result.resultObj;
        if (infoResult != null) {
            if (!infoResult.isSuccess()) {
                showShortToast((TextUtils.isEmpty(infoResult.getMsg())) ? getString(R.string.request_err) : infoResult.getMsg());
                return;
            }
            CourseInfoData data = infoResult.getData();
            if (data != null) {
                // The cover is drawn with rounded corners of 4 dp, converted to pixels.
                ImageLoaderHelper.getImageLoader(this).displayImage(data.getCover(), coverImage,
                        ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4.0F)));
                courseName = data.getName();
                if (!TextUtils.isEmpty(courseName)) {
                    // Names longer than ten characters are cut: "Introduction to Java" (20
                    // characters) shows as "Introducti...", while a name of exactly ten is shown
                    // whole. An empty name leaves the label as it was.
                    if (courseName.length() > 10) {
                        nameText.setText(courseName.substring(0, 10) + "...");
                    } else {
                        nameText.setText(courseName);
                    }
                }
                // ended drives both the operate label and the choice made in onClick; the finish
                // tip is visible only for a course that can still be ended.
                ended = data.isEnded();
                if (ended) { //已经结束的课程
                    operateView.setText(getString(R.string.course_setting_delete));
                    finishTipView.setVisibility(View.GONE);
                } else {
                    operateView.setText(getString(R.string.course_setting_end));
                    finishTipView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Reached when the payload or its data is null.
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Unlike CourseEditActivity, this toast shows for every failed task, whatever its id.
        showShortToast(getString(R.string.network_err));
    }

    @Override
    public void onNetUnavailable(boolean needCacheData, OKHttpTask task) {
        super.onNetUnavailable(needCacheData, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the shared loading dialog, which each request method shows before sending.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 carries the selector's paths under "select_result". Each path is
        // passed to uploadCover on its own, and each one starts a separate upload.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                LogUtil.log("test", "path" + pathList);
                uploadCover(path);
            }
        } else if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            // Reads the trimmed name that CourseEditActivity put under "courseName" and applies
            // the same ten-character shortening as handleCourseInfo.
            Bundle b = data.getExtras();
            if (b != null) {
                this.courseName = b.getString("courseName");
                if (!TextUtils.isEmpty(this.courseName)) {
                    if (this.courseName.length() > 10) {
                        nameText.setText(this.courseName.substring(0, 10) + "...");
                    } else {
                        nameText.setText(this.courseName);
                    }
                }
            }
        }
    }

    private void uploadCover(String path) {
        // Returns without uploading when the path is empty, the view is gone, or the bitmap could
        // not be loaded or saved, because filePath then stays empty.
        if (TextUtils.isEmpty(path)) return;
        if (coverImage == null) return;
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
        String filePath = "";
        if (bitmap != null) {
            // 先把图片另存为本地文件再上传
            filePath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
            // The bitmap is recycled once saved, since the upload reads the file, not the bitmap.
            // The file name comes from the current time in milliseconds.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (TextUtils.isEmpty(filePath)) return;
        if (imageUploader == null) {
            imageUploader = new UploadApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Uploaded under the type "course_cover"; the reply comes back through httpCallback.
        imageUploader.uploadFile(LoginManager.getInstance().getUserId(), "course_cover", new File(filePath), httpCallback);
    }

    private void handleUploadResult(OKResponseResult result) {
        if (result == null) return;
        UploadResultData resultData = (UploadResultData) result.resultObj;
        if (resultData == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!resultData.isSuccess()) {
            // The server message is shown as is here, without the fallback text the other handlers
            // use.
            showShortToast(resultData.getMsg());
            return;
        }
        ArrayList<String> imageList = resultData.getData();
        String imageUrl;
        // The assignment inside the condition captures the first URL. The check fails for a null
        // list, an empty list or an empty first entry.
        if (imageList == null || imageList.size() < 1 || TextUtils.isEmpty(imageUrl = imageList.get(0))) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (coverImage != null) {
            // The new cover is shown at once with the application context, before the update
            // request has confirmed it.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(imageUrl, coverImage,
                    ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4.0F)));
        }
        LogUtil.log("test", "-----" + imageUrl);
        // Sends an empty name with the uploaded URL as the cover. A successful update then
        // finishes the screen through handleUpdateResult.
        updateCourseInfo("", imageUrl);
    }

    /**
     * Only called from the upload path in this class; renames go through CourseEditActivity
     * instead.
     */
    private void updateCourseInfo(String name, String cover) {
        if (imRequest == null) {
            imRequest = new ChatDataLoader(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        imRequest.updateCourseInfo(LoginManager.getInstance().getUserId(), this.courseId, name, cover, httpCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are forwarded to CoverPicker together with this activity, so it sees the
        // outcome of its permission request.
        CoverPicker.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //---------------------------权限相关---------------------------

    void showStorageRationale(permissions.dispatcher.PermissionRequest request) {
        // Continues the pending permission request at once, without showing a rationale first.
        if (request != null) {
            request.proceed();
        }
    }

    /**
     * Denied and never-ask-again both show the same prompt to open the settings.
     */
    void onPermissionDenied() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    void onPermissionNeverAskAgain() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    private void showPermissionDialog(String tip) {
        // Skips when a permission dialog is already up or the tip is empty.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
        if (TextUtils.isEmpty(tip)) return;
        permissionDialog = new SimpleDialog(this, 0);
        permissionDialog.setTitleText(ResourceUtils.getString(R.string.permission_tip_title));
        permissionDialog.setMessage(tip);
        permissionDialog.setCancelText(getString(R.string.cancel));
        permissionDialog.setOkText(getString(R.string.go_set_permission));
        permissionDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionDialog);
            }
        });
        permissionDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then opens this app's permission settings.
                CommonUtils.dismissSafely(permissionDialog);
                CommonUtils.openAppPermissionSettings(CourseSettingActivity.this);
            }
        });
        CommonUtils.showSafely(permissionDialog);
    }

    void openCoverPicker() {
        // Opens the selector with the config built in onCreate.
        ImageSelector.open(this, imageSelectorConfig);
    }

    /**
     * Image loader given to the selector config. It draws each path with Glide, center-cropped,
     * with a placeholder shown until the image loads.
     */
    public class ImageSelectorLoader implements com.yancy.imageselector.ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
        }
    }
}
