/*
 * Lets a screen collect up to maxCount pictures from the camera or the album, show them in a grid,
 * compress them and upload them, leaving subclasses to react through onPictureCountChanged,
 * onAllUploaded and canPreview. initPicker wires the views, and the add area or the adapter's add
 * callback opens a bottom dialog. Album picks come back through PhotoPicker and camera shots
 * through PhotoManager and cameraCallback. Both routes end in addPictures, which keeps pictureUrls
 * (display URIs) and localPaths (files) in step. submitPictures compresses localPaths on a
 * background thread, posts one upload per file back through handler, and onSuccess gathers the
 * returned URLs until their count matches pendingFiles.
 */
package com.zalravex.app.business.feedback.view;

import com.melrifen.base.util.ImageFileUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.photo.ImageItem;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;
import top.zibin.luban.Luban;

/**
 * 选择图片
 */

public class SelectPicturesActivity extends BaseActivity implements View.OnClickListener,
        FeedbackPictureAdapter.PictureCallback{

    /**
     * Both views are looked up in initPicker; until it runs they are null, and refreshAdapter,
     * showEmptyView and showGridView return early.
     */
    protected GridView picturesGrid;
    protected View addPicLayout;

    /**
     * Created lazily around the current pictureUrls list; because pictureUrls can be replaced
     * (onCreate, onSuccess), refreshView passes the current list in again through setData.
     */
    protected FeedbackPictureAdapter adapter;
    /**
     * A new dialog is built on each showSelectDialog, and the four text views point into the
     * latest one; onClick matches the clicked view by identity against them.
     */
    protected Dialog selectDialog;
    protected TextView titleView;
    protected TextView cancelView;
    protected TextView takePictureView;
    protected TextView albumView;
    /**
     * Set in onCreate; it receives every activity result whose request code is not the picker's.
     */
    protected PhotoManager cameraHelper;

    /**
     * Created on the first submitPictures and reused for later submissions; cancelled in
     * onDestroy.
     */
    protected UploadApi uploader;
    /**
     * pictureUrls and localPaths are parallel: the same index is the same picture, and addPictures
     * and removePicture change both. After an upload, pictureUrls is replaced by the server URLs
     * while localPaths keeps the compressed file paths.
     */
    protected ArrayList<String> pictureUrls = new ArrayList<String>();
    protected ArrayList<String> localPaths = new ArrayList<String>();
    /**
     * At least 1 once initPicker has run, since a max of 0 or below becomes 1.
     */
    protected int maxCount = 1;
    protected String bizType = "";
    /**
     * Only onCaptureFailed and onPhotoTaken act; every other event is ignored.
     */
    protected PhotoSelectionListener cameraCallback = new PhotoSelectionListener() {
        @Override
        public void onCaptureCancelled() {
        }

        @Override
        public void onCaptureFailed() {
            showShortToast("\u62cd\u7167\u51fa\u73b0\u5f02\u5e38");
        }

        @Override
        public void onPhotoTaken(ArrayList<com.zalravex.app.model.fans.image.ImageItem> photos) {
            // The photo is read back from the PhotoManager singleton rather than from the list
            // argument; if no file is available nothing is added.
            File file = PhotoManager.getInstance(SocietyApplication.getAppContext()).createPhotoFile(true);
            LogUtil.log("test", "camera :" + (file != null ? file.getAbsolutePath() : " file is null"));
            if (file != null) {
                List<String> paths = new ArrayList<String>();
                paths.add(file.getAbsolutePath());
                addPictures(paths);
            }
        }

        @Override
        public void onCustomCaptureCancelled() {
        }

        @Override
        public void onCustomCaptureFailed() {
        }

        @Override
        public void onCustomPhotoTaken(ArrayList<com.zalravex.app.model.fans.image.ImageItem> photos) {
        }

        @Override
        public void onItemsSelected(ArrayList<com.zalravex.app.model.fans.image.ImageItem> items) {
        }

        @Override
        public void onSelectionUpdated(ArrayList<com.zalravex.app.model.fans.image.ImageItem> items) {
        }

        @Override
        public void onCustomItemsSelected(ArrayList<com.zalravex.app.model.fans.image.ImageItem> items) {
        }

        @Override
        public void onCropCancelled() {
        }

        @Override
        public void onImageCropped(String imagePath) {
        }
    };

    /**
     * Server URLs gathered across separate upload responses; uploadFiles starts a fresh list for
     * each submission.
     */
    protected ArrayList<String> uploadedUrls = new ArrayList<String>();

    /**
     * Bound to the looper of the thread that constructs the activity, so posts from
     * CompressRunnable run there.
     */
    protected Handler handler = new Handler(Looper.myLooper());

    /**
     * Requires the current layout to contain gv_pictures and v_add_pic_layout. It is also called
     * from refreshView on every refresh, so the views are looked up and the click listener set
     * again each time.
     */
    public void initPicker(int max, String type) {
        maxCount = max;
        if(max <= 0) {
            maxCount = 1;
        }
        bizType = type;
        picturesGrid = (GridView)findViewById(R.id.gv_pictures);
        addPicLayout = findViewById(R.id.v_add_pic_layout);
        {
            addPicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog();
                }
            });
        }
        refreshAdapter();
    }

    /**
     * Null or empty input changes nothing. Each path adds a file URI for display and the raw path
     * for upload; the count is not checked against maxCount here, as the album limit is applied in
     * onClick.
     */
    protected void addPictures(List<String> filePaths) {
        if (filePaths == null) {
            return;
        }

        int size = filePaths.size();
        if (size < 1) {
            return;
        }

        String filePath = null;
        for (int i = 0; i < filePaths.size(); i++) {
            filePath = filePaths.get(i);
            pictureUrls.add(ImageFileUtils.getFileUri(new File(filePath)));
            localPaths.add(filePath);
        }
        refreshAdapter();
        refreshView();
        onPictureCountChanged(localPaths.size());
    }

    /**
     * Empty hook; called from addPictures only, with the localPaths size after the additions.
     */
    protected void onPictureCountChanged(int size) {

    }

    @Override
    public void onAddPicture() {
        showSelectDialog();
    }

    @Override
    public void removePicture(int position) {
        // Each list is bounds-checked separately, so an out-of-range or negative position is
        // ignored for that list.
        if (position >= 0 && pictureUrls != null && pictureUrls.size() > position) {
            pictureUrls.remove(position);
        }

        if (position >= 0 && localPaths != null && localPaths.size() > position) {
            localPaths.remove(position);
        }
        refreshView();
    }

    /**
     * 重置上传状态
     */
    protected void resetUploadState() {
        // Returns without redrawing when the list is empty or its last entry is null; otherwise
        // the grid is redrawn from pictureUrls as it stands, with neither list changed.
        if (pictureUrls != null) {
            int size = pictureUrls.size();
            if (size < 1) {
                return;
            }
            String url = pictureUrls.get(size - 1);
            if (url == null) {
                return;
            }
            //还原
            refreshAdapter();
            refreshView();
        }
    }

    @Override
    public void previewPicture(int position) {
        // With the default canPreview returning false, a tap never opens the viewer; a subclass
        // must override it.
        if(!canPreview()) {
            return;
        }
        // The viewer gets the whole pictureUrls list and starts at the tapped position.
        startActivity(ImageViewerActivity.createIntentAt(this, pictureUrls, position));
    }

    public boolean canPreview() {
        return false;
    }

    /**
     * Empty hook; called when submitPictures finds no local paths, or when onSuccess sees
     * pictureUrls reach the pendingFiles count.
     */
    protected void onAllUploaded() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // The picker's request code is handled by PhotoPickUtils; any other code goes to
        // cameraHelper with cameraCallback.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
                @Override
                public void onPickSuccess(ArrayList<String> photos) {
                    // Success and preview-back both turn the picks into absolute paths and append
                    // them; an empty pick yields an empty list, which addPictures ignores.
                    List<String> list = new ArrayList<String>();
                    if (photos != null && photos.size() > 0) {
                        for (String pic : photos) {
                            list.add(new File(pic).getAbsolutePath());
                        }
                    }
                    addPictures(list);
                }

                @Override
                public void onPickFail(String message) {
                    //fail
                    pictureUrls.clear();
                    // A failed pick clears every chosen picture, not only the new pick, and
                    // clearing both lists keeps them paired.
                    localPaths.clear();
                    refreshView();
                }

                @Override
                public void onPickCancle() {
                }

                @Override
                public void onPreviewBack(ArrayList<String> photos) {
                    List<String> list = new ArrayList<String>();
                    if (photos != null && photos.size() > 0) {
                        for (String pic : photos) {
                            list.add(new File(pic).getAbsolutePath());
                        }
                    }
                    addPictures(list);
                }
            });
        } else {
            // cameraHelper is null only before onCreate has run.
            if (cameraHelper != null) {
                cameraHelper.onActivityResult(cameraCallback, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == albumView) {
            // Each branch dismisses the dialog before acting.
            CommonUtils.dismissSafely(selectDialog);
            // The album limit keeps the total at maxCount: with a max of three and one picture
            // already chosen, at most two more can be picked.
            PhotoPicker.builder()
                    .setPhotoCount(maxCount - pictureUrls.size())
                    .setShowCamera(false)
                    .setGridColumnCount(3)
                    .start(this);
        } else if (view == takePictureView) {
            CommonUtils.dismissSafely(selectDialog);
            // The shot returns through onActivityResult and is delivered to cameraCallback.
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (view == cancelView) {
            CommonUtils.dismissSafely(selectDialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the display list from saved state or the starting intent under the same
        // "url_map" key written by onSaveInstanceState; local paths come from saved state only.
        cameraHelper = PhotoManager.getInstance(this);
        // Restores the display list from saved state or the starting intent under the same
        // "url_map" key written by onSaveInstanceState; local paths come from saved state only.
        pictureUrls = (ArrayList<String>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "url_map");
        // With no stored list, an empty one is used. URLs from the intent have no local paths, so
        // a submit then takes the no-picture branch: pictureUrls is cleared and onAllUploaded
        // runs.
        if (pictureUrls == null) {
            pictureUrls = new ArrayList<String>();
        }
        if (savedInstanceState != null) {
            ArrayList<String> savedPaths = (ArrayList<String>) savedInstanceState.getSerializable("local_paths");
            if (savedPaths != null) {
                localPaths = savedPaths;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending uploads from calling back into a destroyed activity; the
        // loading and select dialogs are closed so no window outlives it.
        if (uploader != null) {
            uploader.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(selectDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Only task id 6101 is handled: the loading dialog is closed and the grid redrawn.
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        switch (taskId) {
            case 6101://上传图片
                LoadingDialogManager.getInstance().dismiss();
                resetUploadState();
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Only delegates to the base class.
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean netUnavailable, OKHttpTask task) {
        super.onNetUnavailable(netUnavailable, task);
        // Handles the same single task id as onFailure, in the same way.
        if(task == null) {
            return;
        }
        int taskId = task.getId();
        switch (taskId) {
            case 6101://图片上传
                LoadingDialogManager.getInstance().dismiss();
                resetUploadState();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate.
        outState.putSerializable("url_map", pictureUrls);
        outState.putSerializable("local_paths", localPaths);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        switch (taskId) {
            case 6101://图片上传
                // A null result resets without a message; a failed result or empty data resets and
                // shows a toast.
                if (result == null) {
                    resetUploadState();
                    return;
                }

                final UploadResultData resultData = (UploadResultData) result.resultObj;
                if (resultData == null || !resultData.isSuccess() || resultData.getData() == null || resultData.getData().size() < 1) {
                    resetUploadState();
                    showShortToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                    return;
                }

                ArrayList<String> data = resultData.getData();
                if (data == null) {
                    return;
                }
                int size = data.size();
                if (size < 1) {
                    return;
                }
                // Each response appends its URLs. With three files returning one URL each, the
                // third response brings the count to 3, matching pendingFiles, so the dialog
                // closes and onAllUploaded runs.
                uploadedUrls.addAll(data);
                LogUtil.log("dada","jgtjgh");
                if(uploadedUrls.size() == pendingFiles.size()) {
                    LoadingDialogManager.getInstance().dismiss();
                }
                // From here pictureUrls and uploadedUrls are the same list object until
                // uploadFiles creates a new uploadedUrls.
                pictureUrls = uploadedUrls;
                LogUtil.log("test",(pendingFiles.size() + "-----------test" + pictureUrls.size()));
                if (pictureUrls.size() == pendingFiles.size()) {
                    onAllUploaded();
                }
                break;
        }
    }

    protected void refreshAdapter() {
        // Before initPicker the grid is null and nothing happens.
        if (picturesGrid == null) {
            return;
        }

        // The first call builds the adapter around the current list object; later calls only
        // update the count and redraw.
        if (adapter == null) {
            CommonUtils.setupGridView(picturesGrid);
            adapter = new FeedbackPictureAdapter(this,
                    pictureUrls, maxCount, this);
            adapter.setPictureCount(pictureUrls.size());
            picturesGrid.setAdapter(adapter);
        } else {
            adapter.setPictureCount(pictureUrls.size());
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshView() {
        if (adapter != null) {
            // Runs initPicker again with the current max and type, which calls refreshAdapter
            // before the data is reset below.
            initPicker(maxCount, bizType);
            // An empty list shows the add area and hides the grid; otherwise the reverse.
            if (pictureUrls.isEmpty()) {
                showEmptyView();
            } else {
                showGridView();
            }
            adapter.setData(pictureUrls);
            adapter.setPictureCount(pictureUrls.size());
            adapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView() {
        // Both views must exist, so this does nothing before initPicker.
        if (addPicLayout == null) {
            return;
        }
        if (picturesGrid == null) {
            return;
        }

        addPicLayout.setVisibility(View.VISIBLE);
        picturesGrid.setVisibility(View.GONE);
    }

    public void showGridView() {
        if (addPicLayout == null) {
            return;
        }
        if (picturesGrid == null) {
            return;
        }

        addPicLayout.setVisibility(View.GONE);
        picturesGrid.setVisibility(View.VISIBLE);
    }


    protected void showSelectDialog() {
        // A dialog already on screen is kept; otherwise a new one is built.
        if (selectDialog != null && selectDialog.isShowing()) {
            return;
        }

        selectDialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_select_picture, null);
        {
            titleView = ((TextView) view.findViewById(R.id.tv_title));
            takePictureView = (TextView) view.findViewById(R.id.tv_take_picture);
            albumView = (TextView) view.findViewById(R.id.tv_album);
            cancelView = (TextView) view.findViewById(R.id.tv_cancel);

            titleView.setText(R.string.select_picture);
            // Title and second divider are hidden, and the take-picture row gets the top-corner
            // background.
            titleView.setVisibility(View.GONE);
            view.findViewById(R.id.v_line2).setVisibility(View.GONE);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_top_corner);

            takePictureView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
        selectDialog.setContentView(view);
        selectDialog.setCanceledOnTouchOutside(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Dialog width is 90% of the screen: 1080 pixels gives 972. It sits at the bottom with the
        // bottom animation.
        int width = CommonUtils.getScreenWidth(this);
        wl.width = (int) (width * 0.9);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);

        // Any exception from show is swallowed, leaving no dialog on screen and no error.
        try {
            selectDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Expected upload count: first built from the original paths in submitPictures, then rebuilt
     * from the compressed paths in uploadFiles; onSuccess compares against it.
     */
    private ArrayList<File> pendingFiles;

    protected void submitPictures() {
        // The uploader gets instanceTag, and its responses arrive in this activity's onSuccess,
        // onFailure and onNetUnavailable.
        if(uploader == null) {
            uploader = new UploadApi(this, instanceTag);
        }

        //开始上传时若没有图片直接返回成功
        if (localPaths == null || localPaths.size() < 1) {
            // With no local pictures the display list is cleared and completion reported at once,
            // with no network call.
            pictureUrls.clear();
            refreshView();
            onAllUploaded();
            return;
        }
        pendingFiles = new ArrayList<File>();
        {//将所有图片上传
            for (String path : localPaths) {
                pendingFiles.add(new File(path));
            }
        }

        // The loading dialog stays up until a failure path or the final upload response closes it.
        LoadingDialogManager.getInstance().showLoading(this, false);
        startCompress();
    }

    private void startCompress() {
        // Repeats the empty check; the toast shows only if the list empties between the two
        // checks.
        if (localPaths == null || localPaths.size() < 1) {
            showShortToast(getString(R.string.feedback_comment_upload_failure_tip));
            return;
        }

        // Compression runs off this thread; results come back through handler.
        SocietyApplication.runInBackground(new CompressRunnable());
    }

    private class CompressRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Luban writes compressed copies into the image cache directory; files under 100
                // KB are left uncompressed.
                List<File> files = Luban.with(SocietyApplication.getAppContext())
                        .load(localPaths)
                        .ignoreBy(100)
                        .setTargetDir(getImageCacheDir())
                        .get();
                // A missing or short result uploads nothing; the UI work is posted because this
                // runs on the background thread.
                if (files == null || files.size() != localPaths.size()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogManager.getInstance().dismiss();
                            showShortToast(getString(R.string.feedback_comment_upload_failure_tip));
                        }
                    });
                    return;
                }

                // localPaths is rewritten in place with the compressed paths, while pictureUrls
                // still holds the original display URIs.
                localPaths.clear();
                for (int i = 0; i < files.size(); i ++) {
                    localPaths.add(files.get(i).getAbsolutePath());
                }

                // Uploads start on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadFiles();
                    }
                });

            } catch (Exception e) {
                // On an exception only the loading dialog closes; no message is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
                e.printStackTrace();
            }
        }
    }

    // 启动压缩服务之后，上传文件
    private void uploadFiles() {
        // Both lists start empty for this submission, so the count comparison in onSuccess starts
        // from zero.
        pendingFiles = new ArrayList<File>();
        uploadedUrls = new ArrayList<String>();
        {//将所有图片上传
            for (String path : localPaths) {
                pendingFiles.add(new File(path));
            }
        }

        // One request per file, all sharing httpCallback; uploadedUrls follows the order the
        // responses arrive in.
        for (File file : pendingFiles) {
            uploader.uploadFile(LoginManager.getInstance().getUserId(), bizType, file, httpCallback);
        }
    }

    private String getImageCacheDir() {
        // Resolves an imageCache folder under the app's files path, creating it if missing, as the
        // Luban target directory.
        String hostApi = ImageFileUtils.getAppFilesPath(this, "/imageCache");
        if (TextUtils.isEmpty(hostApi)) {
            hostApi = ImageFileUtils.getAppFilesPath(this, "/imageCache");
        }
        File folder = new File(hostApi);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return hostApi;
    }

}
